/*
 * Shows one tab of the user's stickers as a paged, pull-to-refresh list, with the tab picked by
 * the "TYPE" argument and an optional search key. readArguments turns the tab name into request
 * flags and category ids. loadStickers then sends each page to one of three Volley loaders, which
 * parse the JSON into HomeStickerDetails, append them to the shared stickers list that backs the
 * adapter, advance offset and cache the page in SQLite. When offline with no search key, cached
 * rows are shown instead. Header cards for saved gallery images and counts sit at the head of that
 * same list. Local broadcasts and item clicks drive reloads, editors, info screens, pinning,
 * enquiries and abuse reports.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.ToroYouTubeCoordinator;
import com.prirozo.activity.BaseActivity;
import com.prirozo.activity.CreateDesignStickerActivity;
import com.prirozo.activity.CreateKnowledgeSticker;
import com.prirozo.activity.CreateProductStickerActivity;
import com.prirozo.activity.CreateServiceSticker;
import com.prirozo.activity.LikedByCountryWise;
import com.prirozo.activity.PinStickersToProjectActivity;
import com.prirozo.activity.ProductStickerInformationActivity;
import com.prirozo.activity.StickerInformationActivity;
import com.prirozo.adapters.ListAdapter;
import com.prirozo.adapters.ReportTypeListAdapter;
import com.prirozo.dao.HomeStickerDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.dialogs.EnquireDialogFragment;
import com.prirozo.dialogs.StickerOptionsDialog;
import com.prirozo.models.FilterTypeDetails;
import com.prirozo.models.HomeStickerDetails;
import com.prirozo.models.MyCount;
import com.prirozo.request.FilteredStickersRequest;
import com.prirozo.request.ImageCleaner;
import com.prirozo.request.MyCountListRequest;
import com.prirozo.request.ReportAbuseRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.StickerPublishedSearchRequest;
import com.prirozo.request.StickerSearchRequest;
import com.prirozo.request.TokenOnlyRequest;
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

public class MyStickerListFragment extends Fragment {

    /**
     * Tag for the DebugLog error lines written when parsing or reporting fails.
     */
    private static final String TAG = MyStickerListFragment.class.getSimpleName();
    /**
     * The adapter is built on this exact list, so every loader and header method changes it in
     * place and then calls notifyDataSetChanged. Index 0, and index 1 after a gallery card, may
     * hold a synthetic GALLERY or COUNT card with id "-1".
     */
    public ArrayList<HomeStickerDetails> stickers = new ArrayList<>();
    @BindView(R.id.stickerRecycler)
    Container stickerRecyclerView;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Tab name from the "TYPE" argument. It picks the flags in readArguments, the loader in
     * loadStickers and the Volley tag that cancels stale requests.
     */
    String type;
    /**
     * Built in onCreate from the host activity's fragment manager and handed to the ListAdapter.
     */
    ToroYouTubeCoordinator navigator;
    @BindView(R.id.frameNoContent)
    FrameLayout noContent;
    private View rootView;
    private RecyclerView.LayoutManager layoutManager;
    private ListAdapter adapter;
    private Context context;
    private SQLiteDatabase database;

    /**
     * Set on each scroll event to the layout manager's total item count, then compared with
     * lastVisiblePosition to decide when to page.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Boxed flag that readArguments always sets before use: true, then false for the collection
     * and likes tabs. It sets the adapter's edit mode and the extra that info screens receive.
     */
    private Boolean isMyStickers;
    /**
     * Created in onCreate only when onAttach has already stored a context; the pin click checks it
     * for null before playing the sound.
     */
    private SoundPlayer pinHelper;

    private ReportTypeListAdapter reportTypeAdapter;
    private AlertDialog reportDialog;

    /**
     * Count of results received so far, used as the start offset of the next page request. A value
     * of 0 means the next load replaces the list instead of appending to it.
     */
    private int offset = 0;

    /**
     * Starts true so the scroll listener cannot request a page before the first load ends. Each
     * response, error and cache path sets it back to false.
     */
    private boolean isLoading = true;
    /**
     * Set when a page's size is not a multiple of 12, which stops scroll paging; loadStickers
     * clears it whenever it starts again from offset 0.
     */
    private boolean lastPageReached = false;

    /**
     * Mode flag written into the search request bodies and used as a filter for cached rows;
     * readArguments sets it to 1 only for "My Collection".
     */
    private int requestMode = 0;

    /**
     * Sort flag sent with the requests and used in the cache query; every tab branch in
     * readArguments sets it to 0.
     */
    private int requestSort = 0;

    /**
     * Collection flag put into all three request bodies.
     */
    private int isCollection = 0;

    /**
     * searchKey is the key already applied to the list; pendingKey holds the latest key handed in
     * from outside and is copied into searchKey when a reload starts. Both begin as the "KEY"
     * argument.
     */
    private String searchKey = "";
    private String pendingKey = "";

    /**
     * Holds one id for the Product, Design, Service and Articles tabs and none for the others.
     * toJsonArray turns it into integers for the request body, and it also filters cached rows.
     */
    private ArrayList<String> categoryIds = new ArrayList<>();

    /**
     * Adapter position of the last clicked item. The option dialog, the enquiry branch, the report
     * flow and onActivityResult all read it after the click.
     */
    private int selectedPosition = 0;

    /**
     * Size of the first non-empty page received. cacheStickers and cacheLikedStickers compare it
     * with offset before writing to the cache; nothing resets it on refresh.
     */
    private int firstPageCount;

    /**
     * Report reasons, fetched once by fetchReportReasons and reused by later report dialogs. The
     * same list backs reportTypeAdapter, so changing a checked state shows up after
     * notifyDataSetChanged.
     */
    private ArrayList<FilterTypeDetails> filterTypes = new ArrayList<>();

    /**
     * Id of the chosen report reason as a string. "0" means none is chosen: the Send button
     * refuses it, and dismissing the dialog resets it to "0".
     */
    private String selectedFilterId = "0";

    /**
     * Loads the next page once the last visible position comes within this many rows of the end.
     * For example, with 24 items and position 22 visible, 24 <= 22 + 2, so a page is requested.
     */
    private int prefetchThreshold = 2;

    /**
     * Stores the tab name and search key under "TYPE" and "KEY". readArguments reads both without
     * a null check, so this fragment must be created with these arguments.
     */
    public static MyStickerListFragment newInstance(String type, String searchKey) {
        MyStickerListFragment fragment = new MyStickerListFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", type);
        args.putString("KEY", searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after onAttach, so context is normally set when pinHelper is created. readArguments
     * must finish here, because onCreateView reads type right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened through the helper singleton and kept for the cache reads in loadCachedStickers
        // and loadCachedLikes; onDestroy makes the matching closeDatabase call.
        database = StickerDatabaseHelper.getInstance(getActivity()).openDatabase();
        if (context != null)
        pinHelper = new SoundPlayer(context);

        navigator = new ToroYouTubeCoordinator(getActivity(),getActivity().getSupportFragmentManager());

        readArguments();
    }

    /**
     * Sets the flags for the tab named in the arguments. For example, "Design" gives mode 0, sort
     * 0, collection 0 and categoryIds ["15003"], while isMyStickers stays true.
     */
    private void readArguments() {

        type = getArguments().getString("TYPE");
        searchKey = getArguments().getString("KEY");
        pendingKey = searchKey;
        isMyStickers = true;
        switch (type) {

            case "My Collection":

                // Only the collection tab sends mode 1 and isCollection 1. It and My Likes turn
                // owner mode off, so their info screens open with "SHOW" instead of "isMyiSticker".
                requestMode = 1;
                requestSort = 0;
                isCollection = 1;
                isMyStickers = false;
                break;

            // Each content tab sends its one category id, which becomes the integer 15001 in the
            // request body after toJsonArray.
            case "Product":

                requestMode = 0;
                requestSort = 0;
                isCollection = 0;
                categoryIds.add("15001");
                break;

            case "Design":

                requestMode = 0;
                requestSort = 0;
                isCollection = 0;
                categoryIds.add("15003");
                break;

            case "Service":

                requestMode = 0;
                requestSort = 0;
                isCollection = 0;
                categoryIds.add("15004");
                break;

            case "Articles":

                requestMode = 0;
                requestSort = 0;
                isCollection = 0;
                categoryIds.add("15002");
                break;

            // Sends no category id; loadStickers sends this tab to loadLikedStickers, which uses
            // the likes cache (kind 4) when offline.
            case "My Likes":

                requestMode = 0;
                requestSort = 0;
                isCollection = 0;
                isMyStickers = false;
                break;

            // Any other name, such as "ALL", keeps mode 0, no category and owner mode on.
            // loadGalleryImages only fills the gallery card for "ALL".
            default:

                break;

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for network checks, the adapter, the broadcast manager and several casts to
        // BaseActivity, so the host activity must be a BaseActivity.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order below matters: the empty state and header cards are set up before the adapter
        // wraps stickers, and the list is loaded only after the recycler and swipe layout are
        // bound.
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ButterKnife.bind(this, rootView);

        updateNoContentView();

        updateCountSection();

        loadGalleryImages();

        setupRecyclerView();

        setupSwipeRefresh();

        // Only the collection tab starts its first load here. Other tabs load when setKeyword,
        // setSearchText, applyPendingKey, a broadcast or a swipe calls loadStickers.
        if(type.equalsIgnoreCase("My Collection"))
            refreshIfKeywordChanged();

        registerStickerReceiver();

        return rootView;
    }

    /**
     * Header cards count as items, so a list holding only a gallery or count card hides the empty
     * state.
     */
    private void updateNoContentView() {

        if (stickers.size() > 0) {

            noContent.setVisibility(View.GONE);

        } else {

            try {
                // The empty-state child fragment is created once and found again by its container
                // id on later calls.
                EmptyStateFragment emp_fragment =
                        (EmptyStateFragment) getChildFragmentManager()
                                .findFragmentById(R.id.frameNoContent);

                if (emp_fragment == null) {

                    emp_fragment = EmptyStateFragment
                            .newInstance(2, type);
                    // commit() is asynchronous, so a fragment created here is not visible yet and
                    // the message branch below is skipped until the next call.
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.frameNoContent, emp_fragment)
                            .commit();
                }

                if (emp_fragment != null && emp_fragment.isVisible()) {

                    // A search with no results shows the placeholder and the owner empty state;
                    // with no key, the message is set to "".
                    if (searchKey.length() > 0) {

                        emp_fragment.showPlaceholder();
                        emp_fragment.showOwnerEmpty();

                    } else {

                        emp_fragment.setMessage("");
                    }
                }

            } catch (Exception e) {

                // A failure is only printed; the frame below is still made visible.
                e.printStackTrace();
            }

            noContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered in onCreateView and removed in onDestroyView, so broadcasts are handled only
     * while the view exists.
     */
    private void registerStickerReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prirozo.action.IMAGE_SAVED_TO_GALLERY");
        intentFilter.addAction("com.prirozo.action.ISTICKER_SAVED");
        intentFilter.addAction("com.prirozo.action.ISTICKER_DELETED");
        LocalBroadcastManager.getInstance(context).registerReceiver(stickerUpdateReceiver, intentFilter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Turns off a static flag on AppUtils, so the change applies to the whole process and not
        // just this fragment.
        AppUtils.debugEnabled = false;
    }

    @Override
    public void onDestroyView() {

        // LocalBroadcastManager removes every filter registered for this receiver, including the
        // one added in onResume.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(stickerUpdateReceiver);

        super.onDestroyView();
    }

    private void setupSwipeRefresh() {

        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull-to-refresh resets paging; loadStickers then clears the list and
                // lastPageReached before requesting the first page.
                offset = 0;
                loadStickers(offset, true);
            }
        });
    }

    /**
     * Refreshes the list when a local broadcast reports a saved image, a saved sticker or a
     * deleted sticker.
     */
    private BroadcastReceiver stickerUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {

                switch (intent.getAction()) {

                    case "com.prirozo.action.IMAGE_SAVED_TO_GALLERY":

                        // A saved image is added to the gallery card; no network request is made
                        // for it.
                        String imagePath =
                                intent.getStringExtra("captured_image_path");
                        addGalleryImage(imagePath);

                        break;

                    case "com.prirozo.action.ISTICKER_SAVED":

                        // A saved or deleted sticker applies any pending search key and reloads
                        // from offset 0, so the change appears at once.
                        searchKey = pendingKey;
                        offset = 0;
                        loadStickers(offset, true);

                        break;

                    case "com.prirozo.action.ISTICKER_DELETED":

                        searchKey = pendingKey;
                        offset = 0;
                        loadStickers(offset, true);

                        break;
                }
            }
        }
    };


    /**
     * Paths shown by the gallery card. Only loadGalleryImages fills it, and only for the "ALL"
     * tab.
     */
    private ArrayList<String> galleryImagePaths = new ArrayList<>();
    /**
     * Inserts the new path at the front when paths are already loaded. When the list is empty, it
     * rebuilds from disk instead. On tabs other than "ALL" that rebuild does nothing, so the path
     * is dropped.
     */
    private void addGalleryImage(String path) {

        if(galleryImagePaths.size() <= 0) {

            loadGalleryImages();

        } else {

            galleryImagePaths.add(0, path);
            updateGallerySection();
        }
    }

    /**
     * Reads image files from disk only when type is "ALL", ignoring case. A non-empty listing
     * replaces the paths and updates or inserts the gallery card. An empty listing clears the
     * paths and refreshes an existing card without removing it. A null listing changes nothing.
     */
    private void loadGalleryImages() {

        if (type.equalsIgnoreCase("ALL")) {

            final File[] files = AppUtils.listSortedFiles();

            if (files != null && files.length > 0) {

                if (files != null) {

                    if (galleryImagePaths != null) {

                        galleryImagePaths.clear();
                    }

                    for (int i = 0; i < files.length; i++) {

                        galleryImagePaths.add(files[i].getPath());
                    }

                    updateGallerySection();
                }

            } else if(files != null && files.length == 0){

                galleryImagePaths.clear();
                refreshGallerySection();
            }
        }
    }

    /**
     * Updates the gallery card if it is at index 0. Otherwise it inserts a new one at the front,
     * but only when there are paths. It then always asks for fresh counts, so every first-page
     * load also refreshes the count card.
     */
    private void updateGallerySection() {

        if (stickers.size() > 0 && stickers.get(0).getType()
                .equals(CardType.GALLERY.toString())) {

            stickers.get(0).setGalleryImages(galleryImagePaths);

        } else if (galleryImagePaths.size() > 0){

            HomeStickerDetails galleryHome = new HomeStickerDetails();
            galleryHome.setId("-1");
            galleryHome.setType(CardType.GALLERY.toString());
            galleryHome.setGalleryImages(galleryImagePaths);

            stickers.add(0, galleryHome);
        }

        fetchMyCounts();

        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts filled by fetchMyCounts and handed to the count card.
     */
    private ArrayList<MyCount> myCounts = new ArrayList<>();
    /**
     * The count card may sit at index 0, or at index 1 behind a gallery card, so both positions
     * are checked before a new card is added. For example, [GALLERY, IMAGE] with counts becomes
     * [GALLERY, COUNT, IMAGE], and [IMAGE] becomes [COUNT, IMAGE]. With no counts, nothing is
     * inserted.
     */
    private void updateCountSection() {

        if (stickers.size() > 0 && stickers.get(0).getType()
                .equals(CardType.COUNT.toString())) {

            stickers.get(0).setMyCounts(myCounts);

        } else if (stickers.size() > 1 && stickers.get(1).getType()
                .equals(CardType.COUNT.toString())) {

            stickers.get(1).setMyCounts(myCounts);

        } else if (myCounts.size() > 0){

            HomeStickerDetails countHome = new HomeStickerDetails();
            countHome.setId("-1");
            countHome.setType(CardType.COUNT.toString());
            countHome.setMyCounts(myCounts);

            if(stickers.size() > 0) {
                if(stickers.get(0).getType()
                        .equals(CardType.GALLERY.toString())) {

                    stickers.add(1, countHome);

                }else {

                    stickers.add(0, countHome);
                }
            }else {

                stickers.add(0, countHome);
            }
        }

        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike updateGallerySection, this only updates a gallery card already at index 0. It never
     * inserts a card and sends no count request.
     */
    private void refreshGallerySection() {

        if (stickers.size() > 0 && stickers.get(0).getType()
                .equals(CardType.GALLERY.toString())) {

            stickers.get(0).setGalleryImages(galleryImagePaths);
        }

        if (adapter != null) {

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * On first use, builds the adapter over the shared stickers list and sets it both as the Toro
     * container's adapter and as its cache manager. If the container already has an adapter, the
     * data is only refreshed. The scroll and click listeners are attached on every call.
     */
    private void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);

        if (stickerRecyclerView.getAdapter() == null) {

            adapter = new ListAdapter(stickers, context, navigator);

            // Edit mode is off for the collection and likes tabs, where isMyStickers is false.
            adapter.setEditMode(isMyStickers);

            stickerRecyclerView.setLayoutManager(layoutManager);

            stickerRecyclerView.setAdapter(adapter);
            stickerRecyclerView.setCacheManager(adapter);

        } else {

            if (adapter != null) {

                adapter.notifyDataSetChanged();
            }
        }

        setupScrollListener();

        setupItemClicks();
    }

    /**
     * Does nothing when offline. On a response with code 0, it replaces myCounts with the parsed
     * "data" and rebuilds the count card. A null parse result, a JSON error or a network error
     * leaves the old counts in place. The request has no tag, so the loaders' cancelAll calls do
     * not cancel it.
     */
    private void fetchMyCounts() {

        if(NetworkUtils.isOnline(context)) {

            Response.Listener<String> successListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getInt("code") == 0) {

                            List<MyCount> counts = MyCountListRequest
                                    .parseMyCounts(jsonObject
                                            .getJSONArray("data"));

                            if (counts != null) {

                                myCounts.clear();
                                myCounts.addAll(counts);
                                updateCountSection();
                            }
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();
                }
            };

            MyCountListRequest request = new MyCountListRequest(getActivity(),
                    successListener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(request);
        }
    }

    private void setupScrollListener() {

        // Cast is needed for findLastVisibleItemPosition; the container uses the
        // LinearLayoutManager set in setupRecyclerView.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) stickerRecyclerView.getLayoutManager();
        stickerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                firstVisiblePosition = layoutManager.getItemCount();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                // load the next page when the end of the list is near
                if (!isLoading && !lastPageReached &&
                        (firstVisiblePosition <= (lastVisiblePosition + prefetchThreshold))) {
                    // Passes false so paging does not show the pull-to-refresh spinner; isLoading
                    // is set at once, which blocks repeat requests while this page is in flight.
                    loadStickers(offset, false);
                }
            }
        });
    }

    /**
     * At offset 0 it resets paging, clears the list and puts the gallery card back, which also
     * requests counts. The empty view is hidden while loading, and the spinner shows only when
     * fromStart is true. The loader is then chosen by tab: "My Likes", "My Collection", or the
     * filtered search for every other tab.
     */
    private void loadStickers(int offset, boolean fromStart) {

        if(offset == 0) {

            lastPageReached = false;
            stickers.clear();

            updateGallerySection();
        }

        noContent.setVisibility(View.GONE);
        setRefreshing(fromStart);

        isLoading = true;

        if(type != null && type.equalsIgnoreCase("My Likes")) {

            loadLikedStickers(offset);

        } else if(type != null && type.equalsIgnoreCase("My Collection")) {

            loadCollectionStickers(offset);

        } else {

            loadFilteredStickers(offset);
        }
    }

    /**
     * Handles a click by the id of the tapped view; any id without its own case opens the
     * sticker's info screen. When offline, every click is passed to the host BaseActivity's
     * connection check.
     */
    private void setupItemClicks() {

        if(adapter != null) {

            adapter.setClickListener(new ListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    selectedPosition = position;

                    if(NetworkUtils.isOnline(context)) {

                        switch (view.getId()) {

                            case R.id.btnEdit:

                            case R.id.iv_edit:

                                // The editor image cleanup runs before the editor opens;
                                // editSticker then picks the editor from the category id.
                                prepareEdit();

                                editSticker(position);
                                break;

                            case R.id.iv_more_option:

                                StickerOptionsDialog stickerOptionsDialog = new StickerOptionsDialog();
                                stickerOptionsDialog.setListener(new StickerOptionsDialog.OptionsListener() {
                                    @Override
                                    public void onShare() {

                                        AppUtils.shareText(getActivity(),
                                                stickers.get(selectedPosition).getUrl());
                                    }

                                    @Override
                                    public void onReport() {

                                        // Report reasons are fetched once; later reports reuse
                                        // filterTypes and reportTypeAdapter and open the dialog at
                                        // once.
                                        if(filterTypes.size() > 0) {

                                            showReportDialog(selectedPosition);
                                        }else {
                                            fetchReportReasons(selectedPosition);
                                        }
                                    }
                                });
                                stickerOptionsDialog.show(getActivity().getSupportFragmentManager(), stickerOptionsDialog.getTag());

                                break;

                            // Opens the country-wise likes screen with the whole sticker, its
                            // position and is_show set to false.
                            case R.id.tv_like:

                                Intent stickerLikeIntent = new Intent(context, LikedByCountryWise.class);
                                stickerLikeIntent.putExtra("sticker_details", stickers.get(position));
                                stickerLikeIntent.putExtra("stickerPos",position);
                                stickerLikeIntent.putExtra("is_show", false);
                                startActivity(stickerLikeIntent);
                                break;

                            case R.id.btnStick:

                                if(pinHelper != null) {

                                    pinHelper.playSpinJump();
                                }

                                // Pinning opens the project picker for a result; request code 1001
                                // is handled in onActivityResult.
                                Intent stickIntent = new Intent(context, PinStickersToProjectActivity.class);
                                stickIntent.putExtra("stickerId", stickers.get(position).getId());
                                stickIntent.putExtra("subscriberId", stickers.get(position).getSubscriberId());
                                stickIntent.putExtra("stickerTypeId", stickers.get(position).getStickerCategoryId());

                                // When the card type's enum ordinal is 1, the image extra is a
                                // YouTube thumbnail built from the video id; otherwise it is an S3
                                // URL built from the image url. valueOf throws if the type string
                                // is not a CardType name.
                                if(CardType.valueOf(stickers.get(position).getType()).ordinal() == 1) {

                                    stickIntent.putExtra("stickerImg", ImageLoader.getInstance().buildYoutubeThumbnailUrl(stickers.get(position).getVideoId()));

                                }else {

                                    stickIntent.putExtra("stickerImg", ImageLoader.getInstance().buildS3Url(stickers.get(position).getImageUrl()));
                                }

                                stickIntent.putExtra("stickerCountry", stickers.get(position).getBrand() + ", " + stickers.get(position).getCountry());

                                // For categories other than 15001, stickerType carries the product
                                // category id and stickerName the sticker name. For 15001 the pair
                                // is swapped: stickerName carries the product category id and
                                // stickerType carries CategoryLabels' name for 15001.
                                if (Integer.parseInt(stickers.get(position).getStickerCategoryId()) != 15001) {
                                    stickIntent.putExtra("stickerType", stickers.get(position).getProductCategoryId());
                                    stickIntent.putExtra("stickerName", stickers.get(position).getStickerName());

                                } else {

                                    stickIntent.putExtra("stickerName", stickers.get(position).getProductCategoryId());
                                    stickIntent.putExtra("stickerType", CategoryLabels.getCategoryName(Integer.parseInt(stickers.get(position).getStickerCategoryId())));

                                }
                                startActivityForResult(stickIntent,1001);

                                break;

                            case R.id.btnOrder:

                                HomeStickerDetails enquiryDetails = stickers.get(selectedPosition);

                                // For 15001 the partner flag is checked, but both of its branches,
                                // like the default, open EnquireDialogFragment tagged "ENQUIRE"
                                // with the category id, sticker id and brand.
                                switch (Integer.parseInt(enquiryDetails.getStickerCategoryId())) {

                                    case 15001:
                                        if(stickers.get(selectedPosition).getIsPartner()==1) {


                                            EnquireDialogFragment.newInstance(
                                                    Integer.parseInt(enquiryDetails.getStickerCategoryId()),
                                                    enquiryDetails.getId(),
                                                    enquiryDetails.getBrand())
                                                    .show(getActivity()
                                                            .getSupportFragmentManager(), "ENQUIRE");



                                        }else{
                                            EnquireDialogFragment.newInstance(
                                                    Integer.parseInt(enquiryDetails.getStickerCategoryId()),
                                                    enquiryDetails.getId(),
                                                    enquiryDetails.getBrand())
                                                    .show(getActivity()
                                                            .getSupportFragmentManager(), "ENQUIRE");

                                        }
                                        break;


                                    default:
                                        EnquireDialogFragment.newInstance(
                                                Integer.parseInt(enquiryDetails.getStickerCategoryId()),
                                                enquiryDetails.getId(),
                                                enquiryDetails.getBrand())
                                                .show(getActivity()
                                                        .getSupportFragmentManager(), "ENQUIRE");

                                        break;
                                }


                                break;

                            default:

                                // Categories 15001 and 15005 open the product info screen and all
                                // others open the general one. Both receive the id and category as
                                // ints parsed from the item's strings.
                                int stickerType = Integer.parseInt(stickers.get(position).getStickerCategoryId());

                                Intent infoIntent;
                                if (stickerType == 15001 || stickerType ==  15005) {

                                    infoIntent  = new Intent(context,
                                            ProductStickerInformationActivity.class);

                                } else {

                                    infoIntent  = new Intent(context,
                                            StickerInformationActivity.class);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putInt("iStickerId", Integer.parseInt(stickers.get(position).getId()));
                                bundle.putInt("iStickerType", Integer.parseInt(stickers.get(position).getStickerCategoryId()));
                                infoIntent.putExtras(bundle);

                                // isMyStickers is false on the collection and likes tabs.
                                if(isMyStickers) {

                                    infoIntent.putExtra("isMyiSticker", true);

                                } else {

                                    infoIntent.putExtra("SHOW", true);
                                }

                                context.startActivity(infoIntent);
                        }

                    } else {

                        ((BaseActivity)context).checkInternetConnection();
                    }
                }
            });
        }
    }

    /**
     * The ImageCleaner runs only when a context is attached.
     */
    private void prepareEdit() {

        if(context != null) {

            new ImageCleaner(context).cleanImages();
        }
    }

    /**
     * Maps the category id to its editor: 15001 product, 15004 service, 15003 design, 15002
     * knowledge. Any other category, such as 15005, opens nothing.
     */
    private void editSticker(int position) {

        HomeStickerDetails homeStickerDetails = stickers.get(position);

        if(homeStickerDetails != null) {

            if (homeStickerDetails.getStickerCategoryId().equals("15001")) {

                openProductEditor(homeStickerDetails.getId());

            } else if (homeStickerDetails.getStickerCategoryId().equals("15004")) {

                openServiceEditor(homeStickerDetails.getId());

            } else if (homeStickerDetails.getStickerCategoryId().equals("15003")) {

                openDesignEditor(homeStickerDetails.getId());

            } else if (homeStickerDetails.getStickerCategoryId().equals("15002")) {

                openKnowledgeEditor(homeStickerDetails.getId());
            }
        }
    }

    /**
     * Each open*Editor method follows the same pattern: with a non-null id, it starts its create
     * screen with iStickerId parsed to an int and is_edit set to true, so the screen loads the
     * existing sticker. A non-numeric id makes parseInt throw.
     */
    private void openProductEditor(String stickerId) {

        if (stickerId != null) {

            Intent intent = new Intent(context, CreateProductStickerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("iStickerId", Integer.parseInt(stickerId));
            bundle.putBoolean("is_edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same pattern as openProductEditor, for the knowledge editor.
     */
    private void openKnowledgeEditor(String stickerId) {

        if (stickerId != null) {

            Intent intent = new Intent(context, CreateKnowledgeSticker.class);
            Bundle bundle = new Bundle();
            bundle.putInt("iStickerId", Integer.parseInt(stickerId));
            bundle.putBoolean("is_edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same pattern as openProductEditor, for the design editor.
     */
    private void openDesignEditor(String stickerId) {

        if (stickerId != null) {
            Intent intent = new Intent(context, CreateDesignStickerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("iStickerId", Integer.parseInt(stickerId));
            bundle.putBoolean("is_edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Same pattern as openProductEditor, for the service editor.
     */
    private void openServiceEditor(String stickerId) {

        if (stickerId != null) {
            Intent intent = new Intent(context, CreateServiceSticker.class);
            Bundle bundle = new Bundle();
            bundle.putInt("iStickerId", Integer.parseInt(stickerId));
            bundle.putBoolean("is_edit", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * When offline with no search key, cached kind-2 rows are shown; with a key, loading just
     * stops, since the cache cannot answer a search. Either way a toast is shown and nothing is
     * sent.
     */
    private void loadFilteredStickers(final int offset) {

        if(!NetworkUtils.isOnline(context)) {

            if(searchKey.equals("")) {

                loadCachedStickers();

            }else {

                isLoading = false;
                setRefreshing(false);
            }

            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();

            return;
        }

        // Cancelling by this tag drops any earlier page still in flight for this tab, so a stale
        // response cannot arrive after a refresh has cleared the list.
        final String requestTag = "My" + type;

        RequestManager.getInstance(context)
                .getRequestQueue()
                .cancelAll(requestTag);


        // The body combines the tab flags, the start offset, the integer category ids and the
        // applied search key.
        final JSONArray body = toJsonArray(categoryIds);
        JSONObject requestBody = FilteredStickersRequest.buildStickerSearchBody(context,
                requestMode, requestSort, isCollection, offset, body, searchKey);

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // Cleared before parsing, so scroll paging can go on even if this page fails to
                // parse.
                isLoading = false;

                try {
                    if(response.getInt("code") == 0) {

                        ArrayList<HomeStickerDetails> homeStickerDetailses = new ArrayList<>();
                        JSONArray searchResults = response.getJSONArray("data");
                        // Moves the shared offset past this page. For example, offset 12 plus 12
                        // results gives 24, the start of the next request.
                        MyStickerListFragment.this.offset += searchResults.length();
                        recordFirstPageCount(searchResults.length());

                        // a page shorter than 12 items is the last one
                        if(searchResults.length() > 0 &&
                                searchResults.length() % 12 != 0) {

                            lastPageReached = true;
                        }

                        for (int i = 0; i < searchResults.length(); i++) {

                            HomeStickerDetails homeStickerDetails = new HomeStickerDetails();
                            // getString and getInt throw on a missing key, so one bad entry drops
                            // the whole page through the JSONException handler below.
                            JSONObject fields = searchResults.getJSONObject(i).getJSONObject("fields");
                            homeStickerDetails.setId(fields.getString("id"));
                            homeStickerDetails.setSubscriberId(fields.getString("subscriber_id"));
                            homeStickerDetails.setStickerCategoryId(fields.getString("sticker_category_id"));
                            homeStickerDetails.setVisibility(fields.getString("visibility"));
                            homeStickerDetails.setProductCategoryId(fields.getString("product_category_id"));
                            homeStickerDetails.setStickerName(fields.getString("sticker_name"));
                            homeStickerDetails.setBrand(fields.getString("brand"));
                            homeStickerDetails.setCountry(fields.getString("country"));
                            homeStickerDetails.setLikes(fields.getString("likes"));
                            homeStickerDetails.setIsPinned(fields.getInt("isPin"));
                            homeStickerDetails.setIsPartner(fields.getInt("isPartner"));
                            homeStickerDetails.setDiscount(fields.getInt("discount"));
                            JSONObject priceObject=fields.getJSONObject("price");
                            // A missing BasePrice becomes 0 through optInt, but a missing
                            // PriceBasedOn still throws.
                            homeStickerDetails.setBasePrice(priceObject.optInt("BasePrice",0));
                            homeStickerDetails.setPriceBasedOn(priceObject.getString("PriceBasedOn"));
                            // The card starts as IMAGE, becomes YOUTUBEVIDEO when videoId is
                            // present, and goes back to IMAGE when a non-empty image_url follows.
                            // So an item with both a video and an image is shown as an image.
                            homeStickerDetails.setType(CardType.IMAGE.toString());

                           if(fields.has("videoId") && fields.get("videoId")!=null){
                               homeStickerDetails.setVideoId(fields.getString("videoId"));
                               homeStickerDetails.setType(CardType.YOUTUBEVIDEO.toString());
                            }else{
                               homeStickerDetails.setVideoId("");
                           }

                            // When image_url is absent or JSON null, this loader sets no image url
                            // on the item.
                            if(fields.has("image_url") && !fields.isNull("image_url")) {

                                JSONArray image = fields.getJSONArray("image_url");
                                if(image.length() > 0) {

                                    homeStickerDetails.setImageUrl(image.get(0).toString());
                                    homeStickerDetails.setType(CardType.IMAGE.toString());
                                }else {

                                    homeStickerDetails.setImageUrl("");
                                }
                            }

                            homeStickerDetails.setIsfavorite(fields.getInt("myfav"));
                            homeStickerDetails.setIsliked(fields.getInt("mylikes"));
                            homeStickerDetails.setPublishedDate(fields.getString("publisheddate"));


                            homeStickerDetailses.add(homeStickerDetails);
                        }

                        // Tests this request's captured start offset, so only a first page
                        // replaces the list and later pages append. The count card, if its counts
                        // arrived first, is put back at the head.
                        if(offset == 0) {

                            stickers.clear();
                            updateCountSection();
                        }
                        // Always appends; on a first page the list was just cleared and the count
                        // card put back, so the new rows follow the header.
                        stickers.addAll(homeStickerDetailses);

                        // Caches only this page, as kind 2, the same kind loadCachedStickers reads
                        // back when offline.
                        cacheStickers(homeStickerDetailses);

                        if (adapter != null) {

                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                } finally {

                    // Runs after success, a non-zero code or a parse error, so the empty state is
                    // checked again and the spinner always stops.
                    updateNoContentView();
                    setRefreshing(false);
                }
            }
        };

        Response.ErrorListener errorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Checked on failure too, so an empty list shows the empty state instead of a
                // blank screen.
                updateNoContentView();

                isLoading = false;
                setRefreshing(false);

                error.printStackTrace();

                // The snackbar is shown only while the fragment is attached and visible; context
                // is cast to BaseActivity to host it.
                if (context != null && MyStickerListFragment.this.isVisible()) {

                    AppUtils.showSnackbar(((BaseActivity) context),
                            getString(R.string.alert_msg_invalid_response));
                }
            }
        };

        FilteredStickersRequest request = new FilteredStickersRequest(requestBody, response, errorCallback);
        // The tag lets the next call's cancelAll find and drop this request.
        request.setTag(requestTag);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    private void loadLikedStickers(final int offset) {

        // When offline with no search key, cached likes (kind 4) are shown; with a key, loading
        // just stops.
        if(!NetworkUtils.isOnline(context)) {

            if(searchKey.equals("")) {

                loadCachedLikes();

            }else {

                isLoading = false;
                setRefreshing(false);
            }

            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();

            return;
        }

        final String requestTag = "My" + type;

        RequestManager.getInstance(context)
                .getRequestQueue()
                .cancelAll(requestTag);

        final JSONArray body = toJsonArray(categoryIds);
        // The likes body carries the collection flag, offset, categories and key, but not the mode
        // or sort flags.
        JSONObject requestBody = StickerPublishedSearchRequest.buildPublishedSearchBody(context,
                 isCollection,offset, body, searchKey);

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                isLoading = false;

                try {
                    if(response.getInt("code") == 0) {

                        ArrayList<HomeStickerDetails> homeStickerDetailses = new ArrayList<>();
                        JSONArray searchResults = response.getJSONArray("data");
                        // Same paging arithmetic as the filtered loader: offset grows by the page
                        // size.
                        MyStickerListFragment.this.offset += searchResults.length();
                        recordFirstPageCount(searchResults.length());

                        // a page shorter than 12 items is the last one
                        if(searchResults.length() > 0 &&
                                searchResults.length() % 12 != 0) {

                            lastPageReached = true;
                        }

                        for (int i = 0; i < searchResults.length(); i++) {

                            HomeStickerDetails homeStickerDetails = new HomeStickerDetails();
                            JSONObject fields = searchResults.getJSONObject(i).getJSONObject("fields");
                            homeStickerDetails.setId(fields.getString("id"));
                            homeStickerDetails.setSubscriberId(fields.getString("subscriber_id"));
                            homeStickerDetails.setStickerCategoryId(fields.getString("sticker_category_id"));
                            homeStickerDetails.setVisibility(fields.getString("visibility"));
                            homeStickerDetails.setProductCategoryId(fields.getString("product_category_id"));
                            homeStickerDetails.setStickerName(fields.getString("sticker_name"));
                            homeStickerDetails.setBrand(fields.getString("brand"));
                            homeStickerDetails.setCountry(fields.getString("country"));
                            homeStickerDetails.setLikes(fields.getString("likes"));
                            homeStickerDetails.setIsPinned(fields.getInt("isPin"));
                            homeStickerDetails.setIsPartner(fields.getInt("isPartner"));
                            homeStickerDetails.setDiscount(fields.getInt("discount"));
                            JSONObject priceObject=fields.getJSONObject("price");
                            homeStickerDetails.setBasePrice(priceObject.optInt("BasePrice",0));
                            homeStickerDetails.setPriceBasedOn(priceObject.getString("PriceBasedOn"));
                            homeStickerDetails.setType(CardType.IMAGE.toString());

                            if(fields.has("videoId") && fields.get("videoId")!=null){
                                homeStickerDetails.setVideoId(fields.getString("videoId"));
                                homeStickerDetails.setType(CardType.YOUTUBEVIDEO.toString());
                            }else{
                                homeStickerDetails.setVideoId("");
                            }


                            // Here a missing or null image_url is stored as "", and the published
                            // date is not read.
                            if(fields.has("image_url") && !fields.isNull("image_url")) {

                                JSONArray image = fields.getJSONArray("image_url");
                                if(image.length() > 0) {

                                    homeStickerDetails.setImageUrl(image.get(0).toString());
                                    homeStickerDetails.setType(CardType.IMAGE.toString());
                                }else {

                                    homeStickerDetails.setImageUrl("");
                                }
                            } else {

                                homeStickerDetails.setImageUrl("");
                            }

                            homeStickerDetails.setIsfavorite(fields.getInt("myfav"));
                            homeStickerDetails.setIsliked(fields.getInt("mylikes"));

                            homeStickerDetailses.add(homeStickerDetails);
                        }
                       // A first page clears the list and puts back only the count card, not the
                       // gallery card.
                       if(offset==0){
                           stickers.clear();
                           updateCountSection();
                        }
                            stickers.addAll(homeStickerDetailses);

                        // Pages from this tab are cached as kind 4, which loadCachedLikes reads
                        // back.
                        cacheLikedStickers(homeStickerDetailses);

                        if (adapter != null) {

                            adapter.notifyDataSetChanged();
                        }

                    }

                } catch (JSONException e) {
                    DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                } finally {

                    updateNoContentView();
                    setRefreshing(false);
                }
            }
        };

        Response.ErrorListener errorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                updateNoContentView();

                isLoading = false;
                setRefreshing(false);

                error.printStackTrace();

                if (context != null && MyStickerListFragment.this.isVisible()) {

                    AppUtils.showSnackbar(((BaseActivity) context),
                            getString(R.string.alert_msg_invalid_response));
                }
            }
        };

        StickerPublishedSearchRequest request = new StickerPublishedSearchRequest(requestBody, response, errorCallback);
        request.setTag(requestTag);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }


    //API HIT
    private void loadCollectionStickers(final int offset) {

        // Offline, the collection tab shows cached kind-2 rows, the same store the filtered loader
        // writes to.
        if(!NetworkUtils.isOnline(context)) {

            if(searchKey.equals("")) {

                loadCachedStickers();

            }else {

                isLoading = false;
                setRefreshing(false);
            }

            Toast.makeText(getActivity(), "No Internet connection", Toast.LENGTH_SHORT).show();

            return;
        }

        // The tag is the bare type, not "My" + type as in the other loaders.
        final String requestTag = type;

        RequestManager.getInstance(context)
                .getRequestQueue()
                .cancelAll(requestTag);

        final JSONArray body = toJsonArray(categoryIds);
        JSONObject requestBody = StickerSearchRequest.buildSearchBody(context, requestMode, requestSort, isCollection, offset, body, searchKey);

        Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                isLoading = false;

                try {
                    // Success here is the string "success"; getString turns a numeric code 0 into
                    // "0", which does not match, so such a response adds nothing.
                    if(response.getString("code").equalsIgnoreCase("success")) {

                        ArrayList<HomeStickerDetails> homeStickerDetailses = new ArrayList<>();
                        JSONArray searchResults = response.getJSONArray("data");
                        MyStickerListFragment.this.offset += searchResults.length();
                        recordFirstPageCount(searchResults.length());

                        // a page shorter than 12 items is the last one
                        if(searchResults.length() > 0 &&
                                searchResults.length() % 12 != 0) {

                            lastPageReached = true;
                        }

                        for (int i = 0; i < searchResults.length(); i++) {

                            HomeStickerDetails homeStickerDetails = new HomeStickerDetails();
                            JSONObject fields = searchResults.getJSONObject(i).getJSONObject("fields");
                            homeStickerDetails.setId(fields.getString("id"));
                            homeStickerDetails.setSubscriberId(fields.getString("subscriber_id"));
                            homeStickerDetails.setStickerCategoryId(fields.getString("sticker_category_id"));
                            homeStickerDetails.setVisibility(fields.getString("visibility"));
                            homeStickerDetails.setProductCategoryId(fields.getString("product_category_id"));
                            homeStickerDetails.setStickerName(fields.getString("sticker_name"));
                            homeStickerDetails.setBrand(fields.getString("brand"));
                            homeStickerDetails.setCountry(fields.getString("country"));
                            homeStickerDetails.setLikes(fields.getString("likes"));
                            homeStickerDetails.setIsPinned(fields.getInt("isPin"));
                            // The detail url is read only in this loader; the share option sends
                            // it as its text.
                            homeStickerDetails.setUrl(fields.getString("detailUrl"));
                            homeStickerDetails.setIsPartner(fields.getInt("isPartner"));
                            homeStickerDetails.setDiscount(fields.getInt("discount"));
                            JSONObject priceObject=fields.getJSONObject("price");
                            homeStickerDetails.setBasePrice(priceObject.optInt("BasePrice",0));
                            homeStickerDetails.setPriceBasedOn(priceObject.getString("PriceBasedOn"));
                            homeStickerDetails.setType(CardType.IMAGE.toString());

                            if(fields.has("videoId") && fields.get("videoId")!=null){
                                homeStickerDetails.setVideoId(fields.getString("videoId"));
                                homeStickerDetails.setType(CardType.YOUTUBEVIDEO.toString());
                            }else{
                                homeStickerDetails.setVideoId("");
                            }

                            // image_url is read without a has check, so an entry without it throws
                            // and the whole page is dropped.
                            JSONArray image = fields.getJSONArray("image_url");
                            if(image.length() > 0) {

                                homeStickerDetails.setImageUrl(image.get(0).toString());
                                homeStickerDetails.setType(CardType.IMAGE.toString());
                            }else {

                                homeStickerDetails.setImageUrl("");
                            }



                            homeStickerDetails.setIsfavorite(fields.getInt("myfav"));
                            homeStickerDetails.setIsliked(fields.getInt("mylikes"));

                            homeStickerDetailses.add(homeStickerDetails);
                        }

                        // A first page puts back the gallery card, which also sends a count
                        // request, and the rows are appended after it.
                        if(offset == 0) {

                            stickers.clear();
                            updateGallerySection();
                        }
                            stickers.addAll(homeStickerDetailses);

                        cacheStickers(homeStickerDetailses);

                        if(adapter != null)
                            adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    DebugLog.logError(TAG, "Parse Error " + e.getMessage());
                } finally {

                    updateNoContentView();
                    setRefreshing(false);
                }
            }
        };

        Response.ErrorListener errorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                updateNoContentView();

                isLoading = false;
                setRefreshing(false);

                    error.printStackTrace();

                if (context != null && MyStickerListFragment.this.isVisible()) {

                    AppUtils.showSnackbar(((BaseActivity) context),
                            getString(R.string.alert_msg_invalid_response));
                }
            }
        };

        StickerSearchRequest request = new StickerSearchRequest(requestBody, response, errorCallback);
        request.setTag(requestTag);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Reads kind-4 rows for the tab's categories with mode and sort 0. The list is replaced only
     * when rows exist, and no header cards are put back. Loading state and spinner are reset even
     * when nothing is found.
     */
    private void loadCachedLikes() {

        List<HomeStickerDetails> likes = new HomeStickerDao(database)
                .queryStickers(4, categoryIds,
                        0, 0);

        if (likes != null && likes.size() > 0) {

            stickers.clear();
            stickers.addAll(likes);
            if (adapter != null) {

                adapter.notifyDataSetChanged();
            }
        }

        updateNoContentView();
        setRefreshing(false);
        isLoading = false;
    }

    /**
     * Keeps the first non-zero page size. If the first page holds 12 items the value stays 12; if
     * the first page is empty, the next page's size is recorded instead.
     */
    private void recordFirstPageCount(int page) {

        if(firstPageCount == 0) {

            firstPageCount = page;
        }
    }

    /**
     * The parameter hides the field, so only this page is written, never the whole list. The write
     * happens only for a non-empty page when RatioUtils accepts firstPageCount against the offset,
     * which this page has already advanced. The database is opened and closed through the helper
     * for each write.
     */
    private void cacheStickers(List<HomeStickerDetails> stickers) {

        if (stickers != null && stickers.size() > 0 && RatioUtils
                .isWithinRatio(firstPageCount, offset)) {

            new HomeStickerDao(StickerDatabaseHelper.getInstance(context).openDatabase())
                    .insertStickers(stickers, 2);
            StickerDatabaseHelper.getInstance(context).closeDatabase();
        }
    }

    /**
     * Same rule as cacheStickers, but writes kind 4 for the likes tab.
     */
    private void cacheLikedStickers(List<HomeStickerDetails> likes) {

        if (likes != null && likes.size() > 0 && RatioUtils
                .isWithinRatio(firstPageCount, offset)) {
            new HomeStickerDao(StickerDatabaseHelper.getInstance(context).openDatabase())
                    .insertStickers(likes, 4);
            StickerDatabaseHelper.getInstance(context).closeDatabase();
        }
    }

    /**
     * Reads kind-2 rows filtered by categories, mode and sort. When rows exist, the list is
     * cleared and the gallery card put back ahead of them; the count request that triggers does
     * nothing while offline. Loading state and spinner are reset either way.
     */
    private void loadCachedStickers() {

        List<HomeStickerDetails> cachedStickers = new HomeStickerDao(database)
                .queryStickers(2, categoryIds,
                        requestMode, requestSort);

        if (cachedStickers != null && cachedStickers.size() > 0) {

            stickers.clear();
            updateGallerySection();
            stickers.addAll(cachedStickers);
            if (adapter != null) {

                adapter.notifyDataSetChanged();
            }

        }

        updateNoContentView();
        setRefreshing(false);
        isLoading = false;
    }

    /**
     * Requires the bound SwipeRefreshLayout, so it is only called once the view has been created.
     */
    private void setRefreshing(final boolean refresh) {

        swipeToRefresh.setRefreshing(refresh);
    }

    /**
     * Turns string ids into integers for the request body, for example ["15003"] becomes [15003]
     * and an empty list becomes []. A non-numeric id makes parseInt throw.
     */
    private JSONArray toJsonArray(ArrayList<String> stringCats) {

        JSONArray intCats = new JSONArray();

        for (int i = 0; i < stringCats.size(); i++) {

            intCats.put(Integer.parseInt(stringCats.get(i)));
        }

        return intCats;
    }

    @Override
    public void onDestroy() {

        // Pairs with the openDatabase call in onCreate; cacheStickers and cacheLikedStickers make
        // their own open and close pairs.
        StickerDatabaseHelper.getInstance(context).closeDatabase();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Adds a second filter for the same receiver each time the fragment resumes.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(stickerUpdateReceiver, new IntentFilter("captured_image_saved"));

        // Reads the gallery again on every resume, so images saved while the fragment was hidden
        // appear on the "ALL" tab.
        loadGalleryImages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result from the pin flow started with code 1001 marks the item at
        // selectedPosition as pinned; this relies on the list not having changed since the click.
        if(requestCode==1001 && resultCode==Activity.RESULT_OK){
            Toast.makeText(getActivity(),R.string.sticked_sucess,Toast.LENGTH_SHORT).show();
            stickers.get(selectedPosition).setIsPinned(1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the key and reloads only when it differs from the applied key, ignoring case.
     */
    public void setKeyword(String keyword) {

        pendingKey = keyword;

        refreshIfKeywordChanged();
    }

    /**
     * Applies the pending key and reloads from the start, even when the key has not changed.
     */
    public void applyPendingKey() {

        searchKey = pendingKey;
        offset = 0;
        loadStickers(offset, true);
    }

    /**
     * A changed key is applied and the list reloads from 0. An unchanged key loads only while
     * offset is still 0. For example, applied "shoe" and pending "Shoe" match ignoring case, so
     * nothing reloads once a page has arrived. A null pending key skips the first branch.
     */
    private void refreshIfKeywordChanged() {

        if (pendingKey != null && !pendingKey.equalsIgnoreCase(searchKey)) {

            searchKey = pendingKey;

            offset = 0;
            loadStickers(offset, true);

        } else if (stickers != null && offset <= 0){
            Log.e("type",type);
            loadStickers(offset, true);
        }
    }

    /**
     * Same behaviour as setKeyword.
     */
    public void setSearchText(String newText) {

        pendingKey = newText;

        refreshIfKeywordChanged();
    }

    public void scrollToTop() {

        // Does nothing before the view is bound or when no layout manager is set.
        if (stickerRecyclerView != null && stickerRecyclerView.getLayoutManager() != null) {

            stickerRecyclerView.getLayoutManager().smoothScrollToPosition(stickerRecyclerView,
                    null, 0);
        }
    }

    /**
     * reportTypeAdapter must already exist: fetchReportReasons creates it, and onReport calls this
     * directly only once filterTypes holds reasons. The parameter keeps the item position from the
     * moment the dialog opened.
     */
    private void showReportDialog(final int selectedPosition) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.alerttitle);
        builder.setCancelable(true);
        final View reportView =
                LayoutInflater.from(getActivity()).inflate(R.layout.sticker_more_option_dialog,
                        null);
        builder.setView(reportView);
        final EditText commentBox = (EditText) reportView.findViewById(R.id.edt_comment);
        RecyclerView reasonList = (RecyclerView) reportView.findViewById(R.id.reasonList);
        reasonList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false));
        reasonList.setAdapter(reportTypeAdapter);
        reportTypeAdapter.setOnItemClickListener(new ReportTypeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectReportReason(position);
            }
        });
        // Null listeners here; the real ones are attached in onShow, so Send can validate and keep
        // the dialog open instead of closing it automatically.
        builder.setPositiveButton(getString(R.string.send), null);
        builder.setNegativeButton(getString(R.string.cancel), null);
        reportDialog = builder.create();
        reportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                Button positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A reason is checked first, then the comment; a comment of only spaces
                        // passes this length check and is trimmed when sent.
                        if (selectedFilterId.equalsIgnoreCase("0")) {

                            AppUtils.showSnackbarOnView(context,v,getString(R.string.choose_reason));

                        } else if (commentBox.getText().toString().length() <= 0) {

                            AppUtils.showSnackbarOnView(context,v,getString(R.string.enter_comment));

                        } else {

                            reportDialog.dismiss();

                            String stickerId = stickers.get(selectedPosition).getId();

                            submitReport(commentBox.getText().toString().trim(), stickerId);
                        }
                    }
                });

                Button negativeButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        reportDialog.dismiss();
                    }
                });
            }
        });
        // Any way the dialog closes unchecks every reason and clears the chosen id, so the next
        // report starts fresh.
        reportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                for (int i = 0; i < filterTypes.size(); i++) {
                    filterTypes.get(i).setChecked(false);
                }
                selectedFilterId = "0";
            }
        });
        reportDialog.show();

        // Button colors are set after show(), once the buttons exist; any failure is ignored.
        try{
            reportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            reportDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
        }catch (Exception E){}
    }

    /**
     * Keeps a single choice: every reason is unchecked, then the tapped one is checked and its
     * integer code is stored as a string, for example 3 becomes "3".
     */
    public void selectReportReason(int position) {

        for (int i = 0; i < filterTypes.size(); i++) {
            filterTypes.get(i).setChecked(false);
        }

        filterTypes.get(position).setChecked(true);
        selectedFilterId = "" + filterTypes.get(position).getFilterTypeId();

        if (reportTypeAdapter != null) {

            reportTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog and requests the reasons with the stored access token. On a
     * "success" code it appends each name and code to filterTypes, builds the adapter and opens
     * the dialog. The progress dialog is hidden on both success and error; a parse failure is only
     * printed.
     */
    private void fetchReportReasons(final int selectedPosition) {

        ((BaseActivity) context).showDefaultProgressDialog();

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                DebugLog.logError(TAG, "Report Reason Response: " + response);

                ((BaseActivity) context).hideProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equalsIgnoreCase("success")) {

                        JSONArray reportArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < reportArray.length(); i++) {
                            FilterTypeDetails filterType = new FilterTypeDetails();
                            filterType.setFilterTitle(reportArray.getJSONObject(i).getString("name"));
                            filterType.setFilterTypeId(reportArray.getJSONObject(i).getInt("code"));
                            filterType.setChecked(false);
                            filterTypes.add(filterType);
                        }

                        reportTypeAdapter = new ReportTypeListAdapter(filterTypes, context);

                        showReportDialog(selectedPosition);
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
        TokenOnlyRequest request = new TokenOnlyRequest(AppPreferences.getAccessToken(context),
                successListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Sends the chosen reason id, the trimmed comment and the sticker id with the access token. A
     * code of 1 means success here, unlike the 0 that the list loaders expect; any other code
     * shows the failure dialog.
     */
    private void submitReport(String description, String stickerId) {

        ((BaseActivity) context).showDefaultProgressDialog();

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ((BaseActivity) context).hideProgressDialog();
                DebugLog.logError(TAG, "Submit Report Reason Response: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 1) {

                        // The dialog was already dismissed before this request was sent, so this
                        // second dismiss changes nothing on screen.
                        reportDialog.dismiss();
                        AppUtils.showTitledDialog(context, null,
                                getString(R.string.reason_submit_success));
                    } else {

                        AppUtils.showTitledDialog(context, null,
                                getString(R.string.reason_submit_failed));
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

                // Network failure hides the progress dialog and shows the failure text as a
                // snackbar on the host BaseActivity.
                AppUtils.showSnackbar((BaseActivity) context, getString(R.string.reason_submit_failed));

            }
        };

        ReportAbuseRequest reportRequest = new ReportAbuseRequest(AppPreferences.getAccessToken(context),
                selectedFilterId, description, stickerId, successListener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(reportRequest);
    }
}
