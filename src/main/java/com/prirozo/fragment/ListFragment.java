/*
 * Shows one tab of sticker cards, chosen by the TYPE argument, in a RecyclerView backed by
 * ListAdapter over the shared stickers list. loadPage picks one of four Volley fetchers by type;
 * each parses its JSON into HomeStickerDetails, appends to stickers and caches some results in
 * SQLite. Scrolling near the end, pull to refresh and search query changes feed loadPage, with the
 * loading and endReached flags gating further pages. The Magazine tab also keeps a gallery card of
 * local image files, updated by a local broadcast, and runs a four-step tooltip tour. Card clicks
 * open share, report, enquiry, pin and detail screens.
 */
package com.prirozo.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.ToroYouTubeCoordinator;
import com.prirozo.activity.BaseActivity;
import com.prirozo.activity.LikedByCountryWise;
import com.prirozo.activity.PinStickersToProjectActivity;
import com.prirozo.activity.ProductStickerInformationActivity;
import com.prirozo.activity.StickerInformationActivity;
import com.prirozo.adapters.ListAdapter;
import com.prirozo.adapters.ReportTypeListAdapter;
import com.prirozo.customwidgets.tooltip.GuideTooltip;
import com.prirozo.dao.HomeStickerDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.dialogs.EnquireDialogFragment;
import com.prirozo.dialogs.StickerOptionsDialog;
import com.prirozo.models.CardDetails;
import com.prirozo.models.FilterTypeDetails;
import com.prirozo.models.HomeStickerDetails;
import com.prirozo.request.RequestManager;
import com.prirozo.request.ReportAbuseRequest;
import com.prirozo.request.StickerPublishedSearchRequest;
import com.prirozo.request.StickerSearchRequest;
import com.prirozo.request.AllSubscribersRequest;
import com.prirozo.request.TokenOnlyRequest;
import com.prirozo.request.VideoStickerRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CardType;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DebugLog;
import com.prirozo.util.ImageLoader;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.RatioUtils;
import com.prirozo.util.SoundPlayer;

import im.ene.toro.widget.Container;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onAttach sets context, onCreate reads the arguments and opens the
 * database, onCreateView binds views and may start the first load, and onDestroyView and onDestroy
 * release the broadcast receiver and the database handle.
 */
public class ListFragment extends Fragment {


    private static final String TAG = ListFragment.class.getSimpleName();


    /**
     * Handle opened in onCreate and closed through the helper in onDestroy; only the offline
     * loaders read through it, while the cache writers open and close their own handle for each
     * insert.
     */
    private SQLiteDatabase database;

    /**
     * Passed to ListAdapter when the adapter is built; created in onCreate from the host activity
     * and its fragment manager, so it exists before onCreateView runs setupRecycler.
     */
    ToroYouTubeCoordinator fragmentHelper;

    /**
     * Bound by ButterKnife in onCreateView and rebound to a new Container whenever the view is
     * recreated, which is why setupRecycler checks whether the bound Container already has an
     * adapter.
     */
    @BindView(R.id.stickerRecycler)
    public Container stickerRecyclerView;

    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;

    /**
     * Hosts the EmptyStateFragment child; updateEmptyState shows or hides it, and loadPage hides
     * it before every fetch.
     */
    @BindView(R.id.frameNoContent)
    FrameLayout noContent;

    /**
     * Set in onAttach and used for requests, preferences, toasts and casts to BaseActivity; the
     * click, progress and snackbar code assumes the host activity is a BaseActivity.
     */
    private Context context;

    /**
     * Plays a sound on the stick button; stays null if context was null in onCreate, and the click
     * handler checks for that before using it.
     */
    private SoundPlayer pinHelper;

    private AlertDialog reportDialog;

    /**
     * Created in setupRecycler; the scroll listener reads its item count, and the tour scrolls and
     * finds item views through it.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Written only by the scroll listener: firstVisible holds the total item count, not a
     * position, and lastVisible holds the last visible adapter position.
     */
    private int firstVisible, lastVisible;

    /**
     * How close to the end, in positions, the last visible item may come before the next page is
     * requested; the scroll listener shows a trace.
     */
    private int prefetchThreshold = 2;

    /**
     * Size of the first non-empty batch received, zero until then. loadPage does not reset it, so
     * it keeps that first size for the fragment's life, and it is passed with loadedCount to
     * RatioUtils.isWithinRatio to decide caching.
     */
    private int firstPageSize;

    private ReportTypeListAdapter reportAdapter;


    /**
     * Single list shared with ListAdapter, which is built over this instance; every loader mutates
     * it in place and then notifies the adapter, so it must not be replaced by a new list. Besides
     * server items it may hold a gallery card and a showcase card at the front, both with id "-1".
     */
    public ArrayList<HomeStickerDetails> stickers = new ArrayList<>();

    /**
     * File paths for the gallery card, with captured images inserted at index 0; only the Magazine
     * tab ever fills it.
     */
    private ArrayList<String> galleryPaths = new ArrayList<>();

    private ListAdapter adapter;

    private View rootView;

    /**
     * loadedCount counts server items received since the last reset and is sent as the next
     * offset, so gallery and showcase cards do not shift paging. cardPage is the page number for
     * the Find Pros request, reset to 1 on a fresh load and advanced on each successful response.
     */
    private int loadedCount = 0, cardPage;

    /**
     * Starts true so the scroll listener cannot request a page before the first load; loadPage
     * sets it and every response, error and offline branch clears it. endReached stops scroll
     * paging once a short batch arrives and is cleared on a fresh load.
     */
    private boolean loading = true;
    private boolean endReached = false;

    String category;
    /**
     * Set to 0, 0 and 1 by applyTypeArguments and assigned nowhere else; fetchStickers sends the
     * offset field and the offline sticker query uses offset and limit, all separate from the
     * offset parameters of the loaders.
     */
    private int offset = 0, limit = 0, pageNumber = 1;

    String type;

    /**
     * searchKey is the query the list was last loaded with, searchQuery the latest one requested;
     * reloadIfQueryChanged compares the two ignoring case.
     */
    private String searchKey = "", searchQuery = "";

    /**
     * Category ids kept as strings, at most one per tab from applyTypeArguments; converted to a
     * JSON number array for requests and passed as-is to the offline queries.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();

    /**
     * Adapter position of the last clicked card; dialog callbacks and onActivityResult read it
     * later, so a refresh between the click and the result changes which card it points at.
     */
    private int selectedPosition = 0;

    /**
     * Report reasons, fetched once and then reused; each carries a checked flag that selectFilter
     * keeps to a single choice.
     */
    private ArrayList<FilterTypeDetails> filterTypes = new ArrayList<>();

    /**
     * "0" means no reason chosen; the Send button refuses to submit while it holds that value, and
     * the report dialog's dismiss listener sets it back.
     */
    private String selectedReasonId = "0";

    public GuideTooltip tooltip = null;

    /**
     * Stores type and key under "TYPE" and "KEY"; applyTypeArguments reads them back in onCreate.
     * The type must be non-null, since a switch on a null String throws NullPointerException, and
     * should match one of the tab names there, otherwise category stays null and no category id is
     * added.
     */
    public static ListFragment newInstance(String type, String key) {
        ListFragment listFragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("KEY", key);
        listFragment.setArguments(args);
        return listFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = StickerDatabaseHelper.getInstance(getActivity()).openDatabase();
        // onAttach runs before onCreate, so context is normally set by now and the sound player
        // gets created.
        if (context != null)
            pinHelper = new SoundPlayer(context);
        fragmentHelper = new ToroYouTubeCoordinator(getActivity(), getActivity().getSupportFragmentManager());
        // Must run before onCreateView, which reads type to decide on the gallery and on the first
        // load.
        applyTypeArguments();
    }

    private void applyTypeArguments() {
        type = getArguments().getString("TYPE");
        searchKey = getArguments().getString("KEY");
        searchQuery = searchKey;
        // Names are matched case-sensitively here, while later checks use equalsIgnoreCase. Find
        // Products, Find Designs, Find Pros and Read Article each add one category id; Watch
        // Videos, Top Likes and Magazine send an empty category array. searchQuery starts equal to
        // searchKey, so the first reloadIfQueryChanged call takes its nothing-loaded branch.
        switch (type) {
            case "Find Products":
                category = "Product";
                offset = 0;
                limit = 0;
                pageNumber = 1;
                // categoryIds is only appended to, so it depends on this switch running once per
                // fragment instance, which onCreate provides.
                categoryIds.add("15001");
                break;

            case "Find Designs":
                category = "Design";
                offset = 0;
                limit = 0;
                pageNumber = 1;
                categoryIds.add("15003");
                break;

            case "Find Pros":
                category = "Service";
                offset = 0;
                limit = 0;
                pageNumber = 1;
                categoryIds.add("15004");
                break;

            case "Watch Videos":
                category = "Video";
                offset = 0;
                limit = 0;
                pageNumber = 1;
                break;

            case "Top Likes":
                category = null;
                offset = 0;
                limit = 0;
                pageNumber = 1;
                break;

            case "Read Article":
                category = "Article";
                offset = 0;
                limit = 0;
                pageNumber = 1;
                categoryIds.add("15002");
                break;

            case "Magazine":
                category = null;
                offset = 0;
                limit = 0;
                pageNumber = 1;
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the rest of the fragment, including request listeners that run after responses
        // come back.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation; stickers and the paging counters are fields, so they
        // survive view recreation and the rebuilt adapter shows the earlier items.
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        ButterKnife.bind(this, rootView);

        // Loading the gallery before setupRecycler puts the gallery card into stickers first; on
        // the first creation the adapter is still null, so nothing is notified until the adapter
        // is built over the same list.
        loadGalleryImages();
        setupRecycler();
        setupSwipeRefresh();
        // Only the first tab, "Magazine", loads as soon as its view is created. Other tabs wait
        // for a search query update or a pull to refresh.
        if (type.equalsIgnoreCase("Magazine")) {
            reloadIfQueryChanged();
        }
        // Paired with the unregister in onDestroyView; each broadcast with this action passes its
        // "captured_image_path" extra to addCapturedImage.
        LocalBroadcastManager.getInstance(context).registerReceiver(capturedImageReceiver, new IntentFilter("captured_image_saved"));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // debugEnabled is a static field of AppUtils, so this turns it off for the whole process,
        // not only for this fragment.
        AppUtils.debugEnabled = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Gallery and showcase cards count as content: a Magazine tab with saved images and no server
     * items keeps the empty frame hidden. The child fragment is created once and then reused;
     * since a commit runs asynchronously, a fragment created in this call is not yet visible and
     * gets its message only on a later call. A non-empty searchKey switches the child to its
     * search-empty display.
     */
    private void updateEmptyState() {
        if (stickers.size() > 0) {
            noContent.setVisibility(View.GONE);
        } else {
            try {
                Fragment emptyFragment = getChildFragmentManager().findFragmentById(R.id.frameNoContent);
                if (emptyFragment == null) {
                    emptyFragment = EmptyStateFragment.newInstance(1, type);
                    getChildFragmentManager().beginTransaction().replace(R.id.frameNoContent, emptyFragment).commit();
                }

                // Update empty message
                if (emptyFragment != null && emptyFragment.isVisible()) {
                    if (searchKey.length() > 0) {
                        ((EmptyStateFragment) emptyFragment).showPlaceholder();
                        ((EmptyStateFragment) emptyFragment).showSearchEmpty();
                    } else {
                        ((EmptyStateFragment) emptyFragment).setMessage("");
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as a child that is not an EmptyStateFragment, is printed
                // and the frame is still shown below.
                e.printStackTrace();
            }

            noContent.setVisibility(View.VISIBLE);
        }

    }

    private void setupSwipeRefresh() {

        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter makes loadPage treat the pull as a fresh first page,
                // clearing the list and the end flag and showing the spinner.
                loadedCount = 0;
                loadPage(loadedCount, true);

            }
        });
    }

    private void addCapturedImage(String imagePath) {
        // With no paths held, the whole listing is rebuilt from AppUtils.listSortedFiles instead
        // of inserting one path, which also creates the gallery card. Otherwise the new path goes
        // to the front and the card is updated or added. Other tabs never hold paths and
        // loadGalleryImages returns early for them, so they ignore the broadcast.
        if (galleryPaths.size() <= 0) {
            loadGalleryImages();
        } else {
            galleryPaths.add(0, imagePath);
            refreshGalleryItem();
        }
    }

    /**
     * Only the first tab, "Magazine", has a gallery. A null listing leaves the current paths and
     * cards unchanged.
     */
    private void loadGalleryImages() {
        if (type.equalsIgnoreCase("Magazine")) {

            File[] fileArray = AppUtils.listSortedFiles();
            // A non-empty listing replaces every path in listing order, then the gallery card is
            // updated or added.
            if (fileArray != null && fileArray.length > 0) {
                if (fileArray != null) {
                    if (galleryPaths != null)
                        galleryPaths.clear();

                    for (int i = 0; i < fileArray.length; i++) {
                        galleryPaths.add(fileArray[i].getPath());
                    }
                    refreshGalleryItem();
                }
            } else if (fileArray != null && fileArray.length == 0) {
                // Make sure last image is deleted also
                galleryPaths.clear();
                // refreshGalleryOnly rather than refreshGalleryItem, so an emptied folder updates
                // an existing card to no images without adding a new card.
                refreshGalleryOnly();
            }
        }
    }

    /**
     * The gallery card is recognised only at index 0 and only by its type. If present its images
     * are replaced; otherwise, when there are paths, a new card with id "-1" is inserted at 0.
     * Loaders that clear stickers call this to put the card back ahead of server items.
     */
    private void refreshGalleryItem() {
        if (stickers.size() > 0 && stickers.get(0).getType().equals(CardType.GALLERY.toString())) {
            stickers.get(0).setGalleryImages(galleryPaths);
        } else if (galleryPaths.size() > 0) {
            HomeStickerDetails galleryItem = new HomeStickerDetails();
            galleryItem.setId("-1");
            galleryItem.setType(CardType.GALLERY.toString());
            galleryItem.setGalleryImages(galleryPaths);
            stickers.add(0, galleryItem);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Updates the images of an existing gallery item without adding a new one,
     * used when all images have been deleted
     */
    private void refreshGalleryOnly() {
        if (stickers.size() > 0 && stickers.get(0).getType().equals(CardType.GALLERY.toString())) {
            stickers.get(0).setGalleryImages(galleryPaths);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so a recreated view registers again without
        // the receiver being registered twice.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(capturedImageReceiver);
        super.onDestroyView();
    }

    /**
     * The adapter is built only when the bound Container has none, wrapping the existing stickers
     * list. The scroll and click listeners are attached on every call, to whichever Container and
     * adapter are current at the time.
     */
    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        if (stickerRecyclerView.getAdapter() == null) {
            adapter = new ListAdapter(stickers, context, fragmentHelper);
            stickerRecyclerView.setLayoutManager(layoutManager);
            stickerRecyclerView.setAdapter(adapter);
            stickerRecyclerView.setCacheManager(adapter);
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        addScrollListener();
        setupAdapterListener();
    }

    private void addScrollListener() {
        // Read from the Container while the check below also uses the layoutManager field; on the
        // path where setupRecycler installs the manager, both are the same object.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) stickerRecyclerView.getLayoutManager();
        stickerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked example: with 20 items, prefetchThreshold 2 and the last visible position
                // at 18, 20 <= 18 + 2 holds and the next page is requested from loadedCount; at
                // position 17 it is not. The loading check keeps repeated scroll events from
                // starting a second request while one is pending.
                firstVisible = layoutManager.getItemCount();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();

                if (!loading) {
                    if (!endReached && firstVisible <= (lastVisible + prefetchThreshold)) {
                        loadPage(loadedCount, false);
                    }
                }
            }
        });
    }

    /**
     * offset 0 means a fresh load: the card page resets, the end flag clears and the list empties
     * with only the gallery card put back, so old and new results never mix. The spinner shows
     * only for top loads such as refresh and query changes, not scroll paging. Types are compared
     * ignoring case; Magazine, Products, Designs and Article tabs all go to fetchStickers.
     */
    private void loadPage(int offset, boolean isTopLoading) {
        if (offset == 0) {
            cardPage = 1;
            endReached = false;
            stickers.clear();
            refreshGalleryItem();
        }
        setRefreshing(isTopLoading);

        noContent.setVisibility(View.GONE);
        loading = true;

        if (type != null && type.equalsIgnoreCase("Watch Videos")) {
            fetchVideos(offset);
        } else if (type != null && type.equalsIgnoreCase("Top Likes")) {
            fetchTopLikes(offset);
        } else if (type != null && type.equalsIgnoreCase("Find Pros")) {
            fetchCards(offset);
        } else {
            fetchStickers(offset);
        }
    }

    /**
     * Inserts the showcase card at index 0, ahead of any gallery card, for accounts whose plan id
     * is not 35002 and whose account category is Seller or professionals, ignoring case, and only
     * on tabs with a category. A professionals account on the Product tab gets no card, while a
     * Seller account there gets "Showcase your Product on Top". Magazine and Top Likes have a null
     * category and never get one.
     */
    private void addShowcaseItem() {
        if (AppPreferences.getPlanId(getActivity()) != 35002 && (AppPreferences.getUserAccountCategory(getActivity()).equalsIgnoreCase("Seller") || AppPreferences.getUserAccountCategory(getActivity()).equalsIgnoreCase("professionals")) && category != null) {
            HomeStickerDetails showcaseItem = new HomeStickerDetails();
            showcaseItem.setId("-1");
            showcaseItem.setType(CardType.SHOWCASE.toString());
            showcaseItem.setStickerName("Showcase your " + category + " on Top");
            if (!(category.equalsIgnoreCase("Product") && AppPreferences.getUserAccountCategory(getActivity()).equalsIgnoreCase("professionals"))) {
                stickers.add(0, showcaseItem);
            }
        }
    }

    private void setupAdapterListener() {
        if (adapter != null) {
            // One listener serves every tappable view of a card and dispatches on the clicked view
            // id; taps on the card body or any unlisted view open the detail screen. Without
            // network only the host activity's connection check runs.
            adapter.setClickListener(new ListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Stored before the network check so that later dialog callbacks and
                    // onActivityResult know which card was acted on.
                    selectedPosition = position;
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ((BaseActivity) context).checkInternetConnection();
                    } else {
                        switch (view.getId()) {
                            case R.id.iv_more_option:
                                StickerOptionsDialog dialog = new StickerOptionsDialog();
                                dialog.setListener(new StickerOptionsDialog.OptionsListener() {
                                    @Override
                                    public void onShare() {
                                        // Reads stickers when Share is chosen, not when the card
                                        // was clicked, so the URL comes from whatever card sits at
                                        // selectedPosition at that moment.
                                        AppUtils.shareText(getActivity(), stickers.get(selectedPosition).getUrl());
                                    }

                                    @Override
                                    public void onReport() {
                                        // Reasons are fetched once; after that the cached list and
                                        // reportAdapter are reused for every report dialog.
                                        if (filterTypes.size() > 0) {
                                            showReportDialog(selectedPosition);
                                        } else {
                                            fetchReportReasons(selectedPosition);
                                        }
                                    }
                                });
                                dialog.show(getActivity().getSupportFragmentManager(), dialog.getTag());
                                break;

                            case R.id.btnOrder:

                                HomeStickerDetails stickerDetails = stickers.get(selectedPosition);
                                // Every branch opens the same EnquireDialogFragment with the
                                // numeric category id, card id and brand under tag "ENQUIRE"; the
                                // category id must parse as an int or parseInt throws
                                // NumberFormatException.
                                switch (Integer.parseInt(stickerDetails.getStickerCategoryId())) {
                                    case 15001:
                                        if (stickers.get(selectedPosition).getIsPartner() == 1) {
                                            EnquireDialogFragment.newInstance(Integer.parseInt(stickerDetails.getStickerCategoryId()), stickerDetails.getId(), stickerDetails.getBrand())
                                                    .show(getActivity().getSupportFragmentManager(), "ENQUIRE");
                                        } else {
                                            EnquireDialogFragment.newInstance(Integer.parseInt(stickerDetails.getStickerCategoryId()), stickerDetails.getId(), stickerDetails.getBrand())
                                                    .show(getActivity().getSupportFragmentManager(), "ENQUIRE");
                                        }
                                        break;

                                    default:
                                        EnquireDialogFragment.newInstance(Integer.parseInt(stickerDetails.getStickerCategoryId()), stickerDetails.getId(), stickerDetails.getBrand())
                                                .show(getActivity().getSupportFragmentManager(), "ENQUIRE");
                                        break;
                                }

                                break;

                            case R.id.btnStick:
                                if (pinHelper != null)
                                    pinHelper.playSpinJump();
                                Intent intent = new Intent(context, PinStickersToProjectActivity.class);
                                intent.putExtra("stickerId", stickers.get(position).getId());
                                intent.putExtra("subscriberId", stickers.get(position).getSubscriberId());
                                intent.putExtra("stickerTypeId", stickers.get(position).getStickerCategoryId());
                                // Ordinal 1 of CardType sends a thumbnail URL from
                                // buildYoutubeThumbnailUrl using videoId; every other type sends a
                                // URL from buildS3Url using imageUrl.
                                if (CardType.valueOf(stickers.get(position).getType()).ordinal() == 1) {
                                    intent.putExtra("stickerImg", ImageLoader.getInstance().buildYoutubeThumbnailUrl(stickers.get(position).getVideoId()));
                                } else {
                                    intent.putExtra("stickerImg", ImageLoader.getInstance().buildS3Url(stickers.get(position).getImageUrl()));
                                }
                                intent.putExtra("stickerCountry", stickers.get(position).getBrand() + ", " + stickers.get(position).getCountry());
                                // For category ids other than 15001 the extras carry the product
                                // category id as type and the sticker name as name. For 15001 they
                                // swap roles: name gets the product category id and type gets the
                                // label CategoryLabels returns for the category id.
                                if (Integer.parseInt(stickers.get(position).getStickerCategoryId()) != 15001) {
                                    intent.putExtra("stickerType", stickers.get(position).getProductCategoryId());
                                    intent.putExtra("stickerName", stickers.get(position).getStickerName());
                                } else {
                                    intent.putExtra("stickerName", stickers.get(position).getProductCategoryId());
                                    intent.putExtra("stickerType", CategoryLabels.getCategoryName(Integer.parseInt(stickers.get(position).getStickerCategoryId())));
                                }
                                // Request code 1001 is matched in onActivityResult, which marks
                                // the card at selectedPosition as pinned on RESULT_OK.
                                startActivityForResult(intent, 1001);
                                break;

                            case R.id.btnShowcase:
                                break;

                            case R.id.tv_like:
                                Intent showLikeIntent = new Intent(context, LikedByCountryWise.class);
                                // Passes the whole HomeStickerDetails plus its position; putExtra
                                // accepts an object only if it is Serializable or Parcelable, so
                                // the model must stay one of those.
                                showLikeIntent.putExtra("sticker_details", stickers.get(position));
                                showLikeIntent.putExtra("stickerPos", position);
                                showLikeIntent.putExtra("is_show", false);
                                startActivity(showLikeIntent);
                                break;

                            default:
                                int categoryId = Integer.parseInt(stickers.get(position).getStickerCategoryId());
                                Intent detailIntent;
                                // Category ids 15001 and 15005 open
                                // ProductStickerInformationActivity and all others
                                // StickerInformationActivity; both receive the card id and
                                // category id as ints plus SHOW true, and both ids must parse as
                                // ints.
                                if (categoryId == 15001 || categoryId == 15005) {
                                    detailIntent = new Intent(context, ProductStickerInformationActivity.class);
                                } else {
                                    detailIntent = new Intent(context, StickerInformationActivity.class);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("iStickerId", Integer.parseInt(stickers.get(position).getId()));
                                bundle.putInt("iStickerType", Integer.parseInt(stickers.get(position).getStickerCategoryId()));
                                detailIntent.putExtras(bundle);
                                detailIntent.putExtra("SHOW", true);
                                startActivityForResult(detailIntent, 100);
                                break;
                        }
                    }
                }
            });
        }
    }

    private void fetchStickers(final int offset) {
        // Offline, an empty searchKey falls back to cards cached under key 1, while a search only
        // clears the flags, leaving the list as loadPage left it; the toast shows in both cases.
        // Online, queued Volley requests tagged with this type are cancelled first, so only the
        // newest request for the tab delivers results.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (searchKey.equals(""))
                loadOfflineStickers();
            else {
                loading = false;
                setRefreshing(false);
            }
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
        } else {

            RequestManager.getInstance(context).getRequestQueue().cancelAll(type);

            JSONArray categoryArray = buildCategoryArray(categoryIds);
            // this.offset is the field, fixed at 0, while offset is the loadedCount passed in; the
            // builder receives both, together with limit, pageNumber, the category array and
            // searchKey.
            JSONObject stickerSearchBody = StickerSearchRequest.buildSearchBody(context, this.offset, limit, pageNumber, offset, categoryArray, searchKey);

            Response.Listener stickersListener = new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    parseResponse((JSONObject) response);
                }

                public void parseResponse(JSONObject response) {
                    loading = false;
                    try {
                        // Only code "success", ignoring case, changes the list; any other code
                        // leaves it as is, but the finally block still updates the empty state and
                        // stops the spinner.
                        if (response.getString("code").equalsIgnoreCase("success")) {

                            ArrayList<HomeStickerDetails> tempStickers = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            loadedCount += jsonArray.length();
                            recordFirstPageSize(jsonArray.length());
                            // A batch whose size is not a multiple of 12 marks the end: 12 or 24
                            // items keep paging, 7 items stop it. An empty batch leaves endReached
                            // false, so the scroll listener may ask again.
                            if (jsonArray.length() > 0 && (jsonArray.length() % 12) != 0) {
                                endReached = true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeStickerDetails details = new HomeStickerDetails();
                                JSONObject jsonobj = jsonArray.getJSONObject(i);
                                JSONObject fieldObj = jsonobj.getJSONObject("fields");
                                details.setId(fieldObj.getString("id"));
                                details.setSubscriberId(fieldObj.getString("subscriber_id"));
                                details.setStickerCategoryId(fieldObj.getString("sticker_category_id"));
                                details.setVisibility(fieldObj.getString("visibility"));
                                details.setProductCategoryId(fieldObj.getString("product_category_id"));
                                details.setStickerName(fieldObj.getString("sticker_name"));
                                details.setBrand(fieldObj.getString("brand"));
                                details.setCountry(fieldObj.getString("country"));
                                details.setLikes(fieldObj.getString("likes"));
                                details.setIsPinned(fieldObj.getInt("isPin"));
                                details.setUrl(fieldObj.getString("detailUrl"));
                                details.setIsPartner(fieldObj.getInt("isPartner"));
                                details.setDiscount(fieldObj.getInt("discount"));
                                JSONObject price = fieldObj.getJSONObject("price");
                                details.setBasePrice(price.optInt("BasePrice", 0));
                                details.setPriceBasedOn(price.getString("PriceBasedOn"));
                                // Type starts as IMAGE, becomes YOUTUBEVIDEO when videoId is
                                // present, and is set back to IMAGE when image_url has an entry,
                                // so a card is a video only when videoId exists and image_url is
                                // empty. A missing required key throws JSONException, dropping the
                                // whole batch after loadedCount was already raised.
                                details.setType(CardType.IMAGE.toString());

                                if (fieldObj.has("videoId") && fieldObj.get("videoId") != null) {
                                    details.setVideoId(fieldObj.getString("videoId"));
                                    details.setType(CardType.YOUTUBEVIDEO.toString());
                                } else {
                                    details.setVideoId("");
                                }

                                // Only the first image URL is kept; an empty array gives an empty
                                // image URL.
                                JSONArray imageUrls = fieldObj.getJSONArray("image_url");
                                if (imageUrls.length() > 0) {
                                    details.setImageUrl(imageUrls.get(0).toString());
                                    details.setType(CardType.IMAGE.toString());
                                } else {
                                    details.setImageUrl("");
                                }
                                details.setIsfavorite(fieldObj.getInt("myfav"));
                                details.setIsliked(fieldObj.getInt("mylikes"));

                                tempStickers.add(details);
                            }

                            // On a fresh load the list is cleared again when the response arrives,
                            // the gallery card is restored and, when the batch has items, the
                            // showcase card goes in front of it.
                            if (offset == 0) {
                                stickers.clear();
                                refreshGalleryItem();
                                if (tempStickers.size() > 0) {
                                    addShowcaseItem();
                                }
                            }
                            stickers.addAll(tempStickers);
                            // Caching happens only when RatioUtils.isWithinRatio accepts
                            // firstPageSize against the running loadedCount.
                            cacheStickers(tempStickers);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Acts only on the Magazine tab while its tour flag is unset; see
                            // showHintsIfNeeded.
                            showHintsIfNeeded();
                        }

                    } catch (JSONException e) {
                        DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                    } finally {
                        updateEmptyState();
                        setRefreshing(false);
                    }
                }
            };

            // Errors clear loading as well, so the next scroll near the end retries the same
            // offset; the snackbar appears only while the fragment is visible.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    updateEmptyState();
                    loading = false;
                    setRefreshing(false);
                    error.printStackTrace();
                    if (context != null && isVisible()) {
                        AppUtils.showSnackbar((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            StickerSearchRequest request = new StickerSearchRequest(stickerSearchBody, stickersListener, errorListener);
            request.setTag(type);
            RequestManager.getInstance(context).addToRequestQueue(request);
        }
    }

    private void fetchCards(int offset) {
        // Find Pros pages by cardPage instead of offset: loadPage resets it to 1 and each response
        // with integer code 200 advances it, while offset still decides whether the list is
        // cleared. Offline there is no cached fallback, only the flags and spinner are reset.
        // Results are never cached.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loading = false;
            setRefreshing(false);
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
        } else {

            RequestManager.getInstance(context).getRequestQueue().cancelAll(type);
            JSONObject stickerTermSearchBody = AllSubscribersRequest.buildTermSearchBody(context, cardPage, searchKey);
            Response.Listener stickersListener = new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    parseResponse((JSONObject) response);
                }

                public void parseResponse(JSONObject response) {
                    loading = false;

                    try {
                        if (response.getInt("code") == 200) {
                            cardPage++;
                            ArrayList<HomeStickerDetails> tempStickers = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("result");
                            loadedCount += jsonArray.length();
                            recordFirstPageSize(jsonArray.length());
                            if (jsonArray.length() > 0 && (jsonArray.length() % 12) != 0) {
                                endReached = true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeStickerDetails details = new HomeStickerDetails();
                                JSONObject jsonobj = jsonArray.getJSONObject(i);

                                // The presence of an "isCard" key alone decides, whatever its
                                // value: such items become NAMECARD cards with CardDetails, the
                                // rest are parsed as stickers the same way fetchStickers does.
                                if (jsonobj.has("isCard")) {
                                    details.setType(CardType.NAMECARD.toString());

                                    CardDetails cardDetails = new CardDetails();
                                    cardDetails.setId(jsonobj.getString("ID"));
                                    cardDetails.setFirmName(jsonobj.getString("FirmName"));
                                    cardDetails.setName(jsonobj.getString("Name"));
                                    cardDetails.setCategory(jsonobj.getString("subscriberCategoryName"));
                                    cardDetails.setCountry(jsonobj.getString("Country"));
                                    cardDetails.setCountryFlag(jsonobj.getString("CountryFlag"));
                                    cardDetails.setCity(jsonobj.getString("City"));
                                    cardDetails.setEmail(jsonobj.getString("Email"));
                                    cardDetails.setLoginLink(jsonobj.getString("LoginLink"));
                                    // VerificationStatus defaults to 0 when absent; every other
                                    // card key is required and its absence drops the batch.
                                    cardDetails.setStatus(jsonobj.optInt("VerificationStatus", 0));
                                    cardDetails.setWebsite(jsonobj.getString("Website"));
                                    cardDetails.setFav(jsonobj.getBoolean("isFavourite"));

                                    details.setCardDetails(cardDetails);
                                } else {
                                    JSONObject fieldsObj = jsonobj.getJSONObject("fields");
                                    details.setId(fieldsObj.getString("id"));
                                    details.setSubscriberId(fieldsObj.getString("subscriber_id"));
                                    details.setStickerCategoryId(fieldsObj.getString("sticker_category_id"));
                                    details.setVisibility(fieldsObj.getString("visibility"));
                                    details.setProductCategoryId(fieldsObj.getString("product_category_id"));
                                    details.setStickerName(fieldsObj.getString("sticker_name"));
                                    details.setBrand(fieldsObj.getString("brand"));
                                    details.setCountry(fieldsObj.getString("country"));
                                    details.setLikes(fieldsObj.getString("likes"));
                                    details.setIsPinned(fieldsObj.getInt("isPin"));
                                    details.setUrl(fieldsObj.getString("detailUrl"));
                                    details.setIsPartner(fieldsObj.getInt("isPartner"));
                                    details.setDiscount(fieldsObj.getInt("discount"));
                                    JSONObject price = fieldsObj.getJSONObject("price");
                                    details.setBasePrice(price.optInt("BasePrice", 0));
                                    details.setPriceBasedOn(price.getString("PriceBasedOn"));
                                    details.setType(CardType.IMAGE.toString());

                                    if (fieldsObj.has("videoId") && fieldsObj.get("videoId") != null) {
                                        details.setVideoId(fieldsObj.getString("videoId"));
                                        details.setType(CardType.YOUTUBEVIDEO.toString());
                                    } else {
                                        details.setVideoId("");
                                    }

                                    JSONArray imageUrls = fieldsObj.getJSONArray("image_url");
                                    if (imageUrls.length() > 0) {
                                        details.setImageUrl(imageUrls.get(0).toString());
                                        details.setType(CardType.IMAGE.toString());
                                    } else {
                                        details.setImageUrl("");
                                    }

                                    details.setIsfavorite(fieldsObj.getInt("myfav"));
                                    details.setIsliked(fieldsObj.getInt("mylikes"));
                                }

                                tempStickers.add(details);
                            }

                            // Only a fresh load clears here, and no gallery card is restored; only
                            // the Magazine tab, which never reaches this loader, has one.
                            if (offset == 0) {
                                stickers.clear();
                                if (tempStickers.size() > 0) {
                                    addShowcaseItem();
                                }
                            }
                            stickers.addAll(tempStickers);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                    } finally {
                        updateEmptyState();
                        setRefreshing(false);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    updateEmptyState();
                    loading = false;
                    setRefreshing(false);
                    error.printStackTrace();
                    if (context != null && isVisible()) {
                        AppUtils.showSnackbar((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            AllSubscribersRequest request = new AllSubscribersRequest(stickerTermSearchBody, stickersListener, errorListener);
            request.setTag(type);
            RequestManager.getInstance(context).addToRequestQueue(request);
        }
    }

    private void fetchVideos(final int offset) {
        // Watch Videos sends only the offset and searchKey, with no category array. There is no
        // offline fallback; the flags and spinner are just reset.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            loading = false;
            setRefreshing(false);
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
        } else {
            RequestManager.getInstance(context).getRequestQueue().cancelAll(type);
            JSONObject stickerSearchBody;
            stickerSearchBody = VideoStickerRequest.buildVideoStickerParams(context, offset, searchKey);

            Response.Listener stickersListener = new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    parseResponse((JSONObject) response);
                }

                public void parseResponse(JSONObject response) {
                    loading = false;
                    try {
                        if (response.getString("code").equalsIgnoreCase("success")) {

                            ArrayList<HomeStickerDetails> tempStickers = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            loadedCount += jsonArray.length();
                            recordFirstPageSize(jsonArray.length());
                            if (jsonArray.length() > 0 && (jsonArray.length() % 12) != 0) {
                                endReached = true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeStickerDetails details = new HomeStickerDetails();
                                JSONObject jsonobj = jsonArray.getJSONObject(i);
                                JSONObject fieldObj = jsonobj.getJSONObject("fields");

                                details.setId(fieldObj.getString("id"));
                                details.setSubscriberId(fieldObj.getString("subscriber_id"));
                                details.setStickerCategoryId(fieldObj.getString("sticker_category_id"));
                                details.setVisibility(fieldObj.getString("visibility"));
                                details.setProductCategoryId(fieldObj.getString("product_category_id"));
                                details.setStickerName(fieldObj.getString("sticker_name"));
                                details.setBrand(fieldObj.getString("brand"));
                                details.setCountry(fieldObj.getString("country"));
                                details.setLikes(fieldObj.getString("likes"));
                                details.setIsPinned(fieldObj.getInt("isPin"));
                                details.setIsPartner(fieldObj.getInt("isPartner"));
                                details.setDiscount(fieldObj.getInt("discount"));
                                JSONObject price = fieldObj.getJSONObject("price");
                                details.setBasePrice(price.optInt("BasePrice", 0));
                                details.setPriceBasedOn(price.getString("PriceBasedOn"));

                                // detailUrl is optional here, unlike in fetchStickers; without it
                                // the card's URL stays unset.
                                if (fieldObj.has("detailUrl")) {
                                    details.setUrl(fieldObj.getString("detailUrl"));
                                }

                                details.setType(CardType.IMAGE.toString());

                                if (fieldObj.has("videoId") && fieldObj.get("videoId") != null) {
                                    details.setVideoId(fieldObj.getString("videoId"));
                                    details.setType(CardType.YOUTUBEVIDEO.toString());
                                } else {
                                    details.setVideoId("");
                                }

                                JSONArray imageUrls = fieldObj.getJSONArray("image_url");
                                if (imageUrls.length() > 0) {
                                    details.setImageUrl(imageUrls.get(0).toString());
                                    details.setType(CardType.IMAGE.toString());
                                } else {
                                    details.setImageUrl("");
                                }

                                details.setIsfavorite(fieldObj.getInt("myfav"));
                                details.setIsliked(fieldObj.getInt("mylikes"));

                                tempStickers.add(details);
                            }

                            if (offset == 0) {
                                stickers.clear();
                                if (tempStickers.size() > 0) {
                                    addShowcaseItem();
                                }
                            }
                            stickers.addAll(tempStickers);
                            // Uses the same cache key as fetchStickers, so offline sticker loads
                            // can return video cards as well.
                            cacheStickers(tempStickers);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                    } finally {
                        updateEmptyState();
                        setRefreshing(false);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    updateEmptyState();
                    loading = false;
                    setRefreshing(false);
                    error.printStackTrace();
                    if (context != null && isVisible()) {
                        AppUtils.showSnackbar((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            VideoStickerRequest request = new VideoStickerRequest(stickerSearchBody, stickersListener, errorListener);
            request.setTag(type);
            RequestManager.getInstance(context).addToRequestQueue(request);
        }
    }

    private void fetchTopLikes(final int offset) {
        // Success here is integer code 0. Offline without a search, cards cached under key 3 are
        // shown instead.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (searchKey.equals(""))
                loadOfflineTopLikes();
            else {
                loading = false;
                setRefreshing(false);
            }
            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();
        } else {

            RequestManager.getInstance(context).getRequestQueue().cancelAll(type);

            JSONArray categoryArray = buildCategoryArray(categoryIds);
            // pageNumber is the field, fixed at 1, and offset is the loadedCount passed from
            // loadPage.
            JSONObject stickerPublishedSearchBody = StickerPublishedSearchRequest.buildPublishedSearchBody(context, pageNumber, offset, categoryArray, searchKey);

            Response.Listener stickersListener = new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    parseResponse((JSONObject) response);
                }

                public void parseResponse(JSONObject response) {
                    loading = false;
                    try {
                        if (response.getInt("code") == 0) {

                            ArrayList<HomeStickerDetails> tempStickers = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("data");
                            loadedCount += jsonArray.length();
                            recordFirstPageSize(jsonArray.length());
                            if (jsonArray.length() > 0 && (jsonArray.length() % 12) != 0) {
                                endReached = true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HomeStickerDetails details = new HomeStickerDetails();
                                JSONObject jsonobj = jsonArray.getJSONObject(i);
                                JSONObject fieldObj = jsonobj.getJSONObject("fields");

                                details.setId(fieldObj.getString("id"));
                                details.setSubscriberId(fieldObj.getString("subscriber_id"));
                                details.setStickerCategoryId(fieldObj.getString("sticker_category_id"));
                                details.setVisibility(fieldObj.getString("visibility"));
                                details.setProductCategoryId(fieldObj.getString("product_category_id"));
                                details.setStickerName(fieldObj.getString("sticker_name"));
                                details.setBrand(fieldObj.getString("brand"));
                                details.setCountry(fieldObj.getString("country"));
                                details.setLikes(fieldObj.getString("likes"));
                                details.setIsPinned(fieldObj.getInt("isPin"));
                                details.setIsPartner(fieldObj.getInt("isPartner"));
                                details.setDiscount(fieldObj.getInt("discount"));
                                JSONObject price = fieldObj.getJSONObject("price");
                                details.setBasePrice(price.optInt("BasePrice", 0));
                                details.setPriceBasedOn(price.getString("PriceBasedOn"));
                                if (fieldObj.has("detailUrl")) {
                                    details.setUrl(fieldObj.getString("detailUrl"));
                                }

                                details.setType(CardType.IMAGE.toString());

                                if (fieldObj.has("videoId") && fieldObj.get("videoId") != null) {
                                    details.setVideoId(fieldObj.getString("videoId"));
                                    details.setType(CardType.YOUTUBEVIDEO.toString());
                                } else {
                                    details.setVideoId("");
                                }

                                // The isNull check covers a JSON null before getJSONArray, which
                                // would otherwise throw and drop the batch.
                                if (fieldObj.has("image_url") && !fieldObj.isNull("image_url")) {
                                    JSONArray imageUrls = fieldObj.getJSONArray("image_url");
                                    if (imageUrls.length() > 0) {
                                        details.setImageUrl(imageUrls.get(0).toString());
                                        details.setType(CardType.IMAGE.toString());
                                    } else {
                                        details.setImageUrl("");
                                    }
                                } else {
                                    details.setImageUrl("");
                                }

                                details.setIsfavorite(fieldObj.getInt("myfav"));
                                details.setIsliked(fieldObj.getInt("mylikes"));

                                tempStickers.add(details);
                            }

                            // On a fresh load no clear happens here, so the list relies on
                            // loadPage having emptied it; no showcase card is added, which matches
                            // the null category of this tab.
                            stickers.addAll(tempStickers);
                            cacheTopLikes(tempStickers);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (JSONException e) {
                        DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                    } finally {
                        updateEmptyState();
                        setRefreshing(false);
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    updateEmptyState();
                    loading = false;
                    setRefreshing(false);
                    error.printStackTrace();
                    if (context != null && isVisible()) {
                        AppUtils.showSnackbar((BaseActivity) context, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };

            StickerPublishedSearchRequest request = new StickerPublishedSearchRequest(stickerPublishedSearchBody, stickersListener, errorListener);
            request.setTag(type);
            RequestManager.getInstance(context).addToRequestQueue(request);
        }
    }

    private void loadOfflineTopLikes() {
        HomeStickerDao stickerDao = new HomeStickerDao(database);
        // Reads cards cached under key 3, with offset and limit 0; a null or empty result keeps
        // the current list. Unlike loadOfflineStickers, no gallery card is restored.
        List<HomeStickerDetails> offlineData = stickerDao.queryStickers(3, categoryIds, 0, 0);
        if (offlineData != null && offlineData.size() > 0) {
            stickers.clear();
            stickers.addAll(offlineData);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        updateEmptyState();
        setRefreshing(false);
        loading = false;
    }

    // Remembers the size of the first loaded page
    private void recordFirstPageSize(int size) {
        // Zero acts as unset, so an empty first batch lets a later batch set it; batches of 0 and
        // then 12 store 12.
        if (firstPageSize == 0) {
            firstPageSize = size;
        }
    }

    /**
     * Writes under key 1, the key loadOfflineStickers reads, through a fresh handle that is closed
     * right after inserting; a null or empty batch writes nothing.
     */
    private void cacheStickers(List<HomeStickerDetails> stickers) {
        if (stickers != null && stickers.size() > 0) {
            if (RatioUtils.isWithinRatio(firstPageSize, loadedCount)) {
                HomeStickerDao stickerDao = new HomeStickerDao(StickerDatabaseHelper.getInstance(context).openDatabase());
                stickerDao.insertStickers(stickers, 1);
                StickerDatabaseHelper.getInstance(context).closeDatabase();
            }
        }
    }

    /**
     * Same as cacheStickers but under key 3, matching loadOfflineTopLikes.
     */
    private void cacheTopLikes(List<HomeStickerDetails> stickers) {
        if (stickers != null && stickers.size() > 0) {
            if (RatioUtils.isWithinRatio(firstPageSize, loadedCount)) {
                HomeStickerDao stickerDao = new HomeStickerDao(StickerDatabaseHelper.getInstance(context).openDatabase());
                stickerDao.insertStickers(stickers, 3);
                StickerDatabaseHelper.getInstance(context).closeDatabase();
            }
        }
    }

    private void loadOfflineStickers() {
        // Uses the offset and limit fields, both 0. A non-empty result replaces the list with the
        // gallery card first; loadedCount is left unchanged, so reloadIfQueryChanged still sees
        // nothing loaded and will fetch again.
        HomeStickerDao stickerDao = new HomeStickerDao(database);
        List<HomeStickerDetails> offlineData = stickerDao.queryStickers(1, categoryIds, offset, limit);
        if (offlineData != null && offlineData.size() > 0) {
            stickers.clear();
            refreshGalleryItem();
            stickers.addAll(offlineData);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        updateEmptyState();
        setRefreshing(false);
        loading = false;
    }

    private void setRefreshing(final boolean refresh) {
        // Drives only the SwipeRefreshLayout spinner; the loading flag that gates paging is
        // separate.
        swipeToRefresh.setRefreshing(refresh);
    }

    /**
     * Builds a fresh dialog each time around the shared reportAdapter, which must already exist;
     * fetchReportReasons creates it. The buttons get null listeners at build time and real ones in
     * onShow, so Send keeps the dialog open while validation fails. Any dismissal unchecks all
     * reasons and resets selectedReasonId.
     */
    private void showReportDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alerttitle);
        builder.setCancelable(true);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.sticker_more_option_dialog, null);
        builder.setView(dialogView);
        final EditText commentEdit = (EditText) dialogView.findViewById(R.id.edt_comment);
        RecyclerView reasonList = (RecyclerView) dialogView.findViewById(R.id.reasonList);
        reasonList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        reasonList.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener(new ReportTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                selectFilter(pos);
            }
        });
        builder.setPositiveButton(getString(R.string.send), null);
        builder.setNegativeButton(getString(R.string.cancel), null);
        reportDialog = builder.create();
        reportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button b = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks for a reason first, then for a comment; the length test uses the
                        // untrimmed text while the trimmed text is sent. The sticker id is read
                        // from the list at the time Send is pressed.
                        if (selectedReasonId.equalsIgnoreCase("0")) {
                            AppUtils.showSnackbarOnView(context, view, getString(R.string.choose_reason));
                        } else if (commentEdit.getText().toString().length() <= 0) {
                            AppUtils.showSnackbarOnView(context, view, getString(R.string.enter_comment));
                        } else {
                            reportDialog.dismiss();
                            submitReport(commentEdit.getText().toString().trim(), stickers.get(position).getId());
                        }
                    }
                });

                Button c = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportDialog.dismiss();
                    }
                });

            }
        });

        reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (int i = 0; i < filterTypes.size(); i++) {
                    filterTypes.get(i).setChecked(false);
                }
                selectedReasonId = "0";
            }
        });
        reportDialog.show();
        // getButton returns the buttons only once the dialog has been shown, so colours are
        // applied after show(); failures are ignored.
        try {
            reportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            reportDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        } catch (Exception ignored) {

        }
    }

    /**
     * Single choice: every reason is unchecked, then the tapped one is checked and its id stored
     * as a string. Tapping a reason whose id is 3 leaves only it checked and sets selectedReasonId
     * to "3". position must be a valid index into filterTypes.
     */
    public void selectFilter(int position) {
        for (int i = 0; i < filterTypes.size(); i++) {
            filterTypes.get(i).setChecked(false);
        }
        filterTypes.get(position).setChecked(true);
        selectedReasonId = "" + filterTypes.get(position).getFilterTypeId();
        if (reportAdapter != null)
            reportAdapter.notifyDataSetChanged();
    }

    private void fetchReportReasons(final int position) {
        ((BaseActivity) context).showDefaultProgressDialog();
        Response.Listener reasonsWebListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseReasons((String) response);
            }

            public void parseReasons(String response) {
                DebugLog.logError(TAG, "Report Reason Response: " + response);
                ((BaseActivity) context).hideProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equalsIgnoreCase("success")) {
                        JSONArray dataArray = object.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            FilterTypeDetails filterType = new FilterTypeDetails();
                            filterType.setFilterTitle(dataArray.getJSONObject(i).getString("name"));
                            filterType.setFilterTypeId(dataArray.getJSONObject(i).getInt("code"));
                            filterType.setChecked(false);
                            filterTypes.add(filterType);
                        }
                        reportAdapter = new ReportTypeListAdapter(filterTypes, context);
                        showReportDialog(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logError(TAG, "Report Reason Error: " + error.getMessage());
                ((BaseActivity) context).hideProgressDialog();
            }
        };

        TokenOnlyRequest request = new TokenOnlyRequest(AppPreferences.getAccessToken(context), reasonsWebListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    private void submitReport(final String comment, String stickerId) {
        ((BaseActivity) context).showDefaultProgressDialog();
        Response.Listener submitReportListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseSubmitResponse((String) response);
            }

            public void parseSubmitResponse(String response) {
                ((BaseActivity) context).hideProgressDialog();
                DebugLog.logError(TAG, "Submit Report Reason Response: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 1) {
                        reportDialog.dismiss();
                        AppUtils.showTitledDialog(context, null, getString(R.string.reason_submit_success));
                    } else {
                        AppUtils.showTitledDialog(context, null, getString(R.string.reason_submit_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseActivity) context).hideProgressDialog();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) context).hideProgressDialog();
                DebugLog.logError(TAG, "Submit Report Reason Error: " + error.getMessage());
                AppUtils.showSnackbar((BaseActivity) context, getString(R.string.reason_submit_failed));
            }
        };

        ReportAbuseRequest request = new ReportAbuseRequest(AppPreferences.getAccessToken(context), selectedReasonId, comment, stickerId, submitReportListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Created with the fragment and registered once per view; onReceive works on the fragment's
     * gallery fields, and its context parameter shadows the context field.
     */
    private BroadcastReceiver capturedImageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String capturedPath = intent.getStringExtra("captured_image_path");
            addCapturedImage(capturedPath);
        }
    };

    @Override
    public void onDestroy() {
        // Closes the handle opened in onCreate.
        StickerDatabaseHelper.getInstance(context).closeDatabase();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the image folder on every resume so images added or deleted while away show on
        // the gallery card; non-Magazine tabs return early inside loadGalleryImages.
        loadGalleryImages();

    }

    private JSONArray buildCategoryArray(ArrayList<String> categoryIds) {
        // For Find Products the list ["15001"] becomes the JSON array [15001] of numbers; tabs
        // without ids send an empty array. Every id must parse as an int.
        JSONArray categoryArray = new JSONArray();
        for (int i = 0; i < categoryIds.size(); i++) {
            categoryArray.put(Integer.parseInt(categoryIds.get(i)));
        }
        return categoryArray;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pin screen's result is handled here; the detail screen, started with request
        // code 100, is not matched.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Toast.makeText(getActivity(), R.string.sticked_sucess, Toast.LENGTH_SHORT).show();
            stickers.get(selectedPosition).setIsPinned(1);
            adapter.notifyDataSetChanged();
        }
    }

    public void setSearchQuery(String key) {
        // Entry point for the host to change the query; it reloads only when the query differs
        // from searchKey, ignoring case, or when nothing has loaded yet.
        this.searchQuery = key;

        reloadIfQueryChanged();
    }

    private void reloadIfQueryChanged() {
        // Loaded with "sofa", a new query "Sofa" counts as unchanged and loads only if loadedCount
        // is still 0, while "chair" becomes the new searchKey and restarts from offset 0. A null
        // query never replaces searchKey but still loads once when nothing has been fetched.
        if (searchQuery != null && !searchQuery.equalsIgnoreCase(searchKey)) {
            searchKey = searchQuery;
            loadedCount = 0;
            loadPage(loadedCount, true);
        } else {
            // Page was created first time and no data fetched yet
            if (stickers != null && loadedCount <= 0)
                loadPage(loadedCount, true);
        }
    }

    public void updateSearchQuery(String key) {
        // Same effect as setSearchQuery.
        this.searchQuery = key;
        reloadIfQueryChanged();
    }

    public void scrollToTop() {
        // Does nothing before the view is bound or before its layout manager is set.
        if (stickerRecyclerView != null && stickerRecyclerView.getLayoutManager() != null) {
            stickerRecyclerView.getLayoutManager().smoothScrollToPosition(stickerRecyclerView, null, 0);
        }
    }


    //region Tutorial handlers
    public void showHintsIfNeeded() {
        // Called after each successful sticker page, but only the Magazine tab with stored
        // "webtour1" still 0 starts the tour; it waits 500 ms and then needs more than one card in
        // the list. Once step 4's Got It is pressed the flag becomes 1, and later calls do
        // nothing.
        if (getActivity() != null && type.equalsIgnoreCase("Magazine")) {
            int guideShown = AppPreferences.getStoredInt(getActivity(), "webtour1");
            if (guideShown == 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (stickers.size() > 1) {
                            showTooltip(1);
                        }
                    }
                }, 500);
            }
        }


    }

    /**
     * Steps run from 1 to 4: Next advances and, on step 4, saves "webtour1" as 1; Previous goes
     * back one step, and step 1 hides Previous. Step 2 scrolls item 1 to half a screen width from
     * the top and anchors to the activity's R.id.info view; steps 3 and 4 anchor to views in the
     * laid-out item at position 0. A missing anchor shows nothing and saves no flag.
     */
    private void showTooltip(final int step) {
        // Reset so the shared block below wires buttons only when this step actually built a
        // tooltip.
        tooltip = null;
        switch (step) {
            case 1:
                tooltip = new GuideTooltip.GuideTooltipBuilder(getActivity()).anchor(stickerRecyclerView).setText(R.string.hint_1)
                        .setGravity(Gravity.CENTER).setOutsideTouchable(false)
                        .setShowArrow(false).setHighlight(true).setLayout(R.layout.main_tooltip, R.id.txtDesc).setShadow(true).setAnimated(false).setDismissable(false).build();
                tooltip.findViewById(R.id.btnPrev).setVisibility(View.GONE);
                tooltip.show();
                break;
            case 2:
                if (layoutManager != null)
                    layoutManager.scrollToPositionWithOffset(1, getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2);
                View anchorView = getActivity().findViewById(R.id.info);
                if (anchorView != null) {
                    tooltip = new GuideTooltip.GuideTooltipBuilder(getActivity()).anchor(anchorView).setText(R.string.hint_2)
                            .setGravity(Gravity.BOTTOM).setOutsideTouchable(false)
                            .setShowArrow(true).setHighlight(true).setLayout(R.layout.main_tooltip, R.id.txtDesc).setShadow(false).setAnimated(false).setDismissable(false).build();
                    ((TextView) tooltip.findViewById(R.id.txtTitle)).setText("Info");
                    tooltip.show();
                }
                break;

            case 3:
                View anchorView1 = layoutManager.findViewByPosition(0).findViewById(R.id.iv_fav);
                if (anchorView1 != null) {
                    tooltip = new GuideTooltip.GuideTooltipBuilder(getActivity()).anchor(anchorView1).setText(R.string.hint_3)
                            .setGravity(Gravity.TOP).setOutsideTouchable(false)
                            .setShowArrow(true).setHighlight(true).setLayout(R.layout.main_tooltip, R.id.txtDesc).setShadow(false).setAnimated(false).setDismissable(false).build();
                    ((TextView) tooltip.findViewById(R.id.txtTitle)).setText("Collection");
                    tooltip.show();
                }
                break;

            case 4:
                View anchorView2 = layoutManager.findViewByPosition(0).findViewById(R.id.btnStick);
                if (anchorView2 != null) {
                    tooltip = new GuideTooltip.GuideTooltipBuilder(getActivity()).anchor(anchorView2).setText(R.string.hint_4)
                            .setGravity(Gravity.TOP).setOutsideTouchable(false)
                            .setShowArrow(true).setHighlight(true).setLayout(R.layout.main_tooltip, R.id.txtDesc).setShadow(false).setAnimated(false).setDismissable(false).build();
                    ((TextView) tooltip.findViewById(R.id.txtTitle)).setText("Stick it");
                    (((Button) tooltip.findViewById(R.id.btnNext))).setText("Got It");
                    tooltip.show();
                }
                break;
        }
        // Shared by every step: makes the title visible, shows a counter such as "3/4" and wires
        // Next and Previous. The listeners read the tooltip field, which at that point holds the
        // tooltip built for this step.
        if (tooltip != null) {
            tooltip.findViewById(R.id.txtTitle).setVisibility(View.VISIBLE);
            ((TextView) tooltip.findViewById(R.id.txtCount)).setText(step + "/" + 4);
            tooltip.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    if (step == 4) {
                        AppPreferences.saveWebTour(getActivity(), "webtour1", 1);
                    } else {
                        showTooltip(step + 1);
                    }
                }
            });

            tooltip.findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tooltip.isShowing()) {
                        tooltip.dismiss();
                    }
                    showTooltip(step - 1);
                }
            });
        }

    }

    //endregion
}
