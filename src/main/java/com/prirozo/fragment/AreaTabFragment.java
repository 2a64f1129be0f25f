/*
 * Shows a project's areas and the stickers pinned to them in one scrolling list with sticky
 * headings, under a horizontal row of filter tabs. Every fetch goes through loadFilteredStickers,
 * which turns the selected tabs into category ids and an approval flag and calls loadStickers. The
 * response is flattened into the shared stickers list as one heading item per area followed by
 * that area's stickers; the adapter renders this list and updateEmptyState checks it. A
 * per-sticker action first records selectedPosition in onActionClicked, and the unpin, shortlist,
 * notes, history and email actions then read their sticker from that index. Each network action
 * checks connectivity first and, if offline, passes its action id to showRetryDialog, which reruns
 * it once the connection is back.
 */
package com.prirozo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.activity.AreaCostEstimationActivity;
import com.prirozo.activity.BaseActivity;
import com.prirozo.activity.PinStickerToAreaActivity;
import com.prirozo.adapters.ApprovalHistoryAdapter;
import com.prirozo.adapters.ProjectCountsAdapter;
import com.prirozo.adapters.StickerAdapter;
import com.prirozo.request.AreaDetailRequest;
import com.prirozo.request.PinToAreaRequest;
import com.prirozo.request.UnpinAreaRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.AreaApprovalHistoryRequest;
import com.prirozo.request.AreaPinApprovalRequest;
import com.prirozo.customwidgets.StickyLayoutManager;
import com.prirozo.models.AreaFilterModel;
import com.prirozo.models.ProjectDetails;
import com.prirozo.models.areaDetailModel.Datum;
import com.prirozo.models.areaDetailModel.ProjectStickyModel;
import com.prirozo.models.areaDetailModel.RootObject;
import com.prirozo.models.areaDetailModel.Sticker;
import com.prirozo.models.projectCount.ProjectCount;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CardType;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.SoundPlayer;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives sticker button presses from StickerAdapter through onActionClicked. It receives choices
 * from the "more" dialog through actionListener and tab changes through filterListener.
 */
public class AreaTabFragment extends Fragment implements StickerAdapter.OnStickerActionListener {

    /**
     * The index of each label lines up with the ids that loadFilteredStickers handles: 0 means no
     * filter, 1 to 4 map to category ids, and 5 asks only for approved (shortlisted) stickers.
     */
    private static final String[] TAB_NAMES = {"All", "Product", "Design", "Service", "Info", "Shortlisted"};
    private final String TAG = "AreaTabFragment";
    private SwipeRefreshLayout refreshLayout;
    /**
     * These ids only tell showRetryDialog which operation to rerun. They are unrelated to the
     * actionId values in actionListener and the buttonId values in onActionClicked.
     */
    private int ACTION_LOAD_STICKERS = 1, ACTION_UNPIN = 2, ACTION_APPROVE_HISTORY = 3, ACTION_SHORTLIST = 4, ACTION_NOTES = 5;
    /**
     * Set only in the offline branch of updateNotes, so the ACTION_NOTES retry can resend the same
     * text for the same sticker.
     */
    private Sticker pendingNotesSticker;
    private String pendingNotes;
    private RecyclerView countRecyclerView;
    private RelativeLayout filterContainer;
    private Container stickerContainer;
    private ProjectDetails projectDetails;
    /**
     * stickers holds ProjectStickyModel headings and Sticker items interleaved in display order.
     * loadStickers clears and refills it rather than reassigning it, so the list object handed to
     * StickerAdapter in setupStickerList is the one that changes.
     */
    private ArrayList<Sticker> stickers = new ArrayList<>(), allStickers = new ArrayList<>();
    private StickerAdapter stickerAdapter;
    private ProjectCountsAdapter filterAdapter;
    /**
     * Rebuilt from the response only while shouldResetFilters is true; otherwise the previous area
     * entries are kept.
     */
    private ArrayList<AreaFilterModel> areaFilters = new ArrayList<>();
    private ArrayList<ProjectCount> filterCounts = new ArrayList<>();
    /**
     * Index into stickers of the item the user last acted on. The asynchronous callbacks read it
     * again when they finish, so they act on whatever index it holds at that moment.
     */
    private int selectedPosition;
    /**
     * setMenuVisibility sets this to true. loadStickers clears it after the first response that
     * parses, so only the first load after the fragment becomes visible rebuilds areaFilters.
     */
    private boolean shouldResetFilters = true;
    FrameLayout noContentLayout;
    /**
     * The set passed in is ignored. The listener asks the adapter for its current selection, the
     * same way refresh and retry do.
     */
    ProjectCountsAdapter.SelectionListener filterListener = new ProjectCountsAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged(HashSet<Integer> pins) {
            loadFilteredStickers(filterAdapter.getSelectedIds());
        }
    };
    /**
     * Maps dialog choices to handlers: 0 asks to confirm an unpin, 1 edits notes, 2 toggles the
     * shortlist, 3 shows approval history, 4 emails the sticker and 5 opens the re-pin screen.
     */
    StickerMoreDialogFragment.StickerMoreActionListener actionListener = new StickerMoreDialogFragment.StickerMoreActionListener() {
        @Override
        public void onAction(int actionId) {
            if (actionId == 3) {
                fetchApproveHistory();
            } else if (actionId == 2) {
                shortlistSticker();
            } else if (actionId == 0) {
                confirmUnpin(getActivity());
            } else if (actionId == 1) {
                showNotesDialog();
            } else if (actionId == 4) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                // The recipient is the sticker's email, the subject is its product category id,
                // and the body is its detail URL.
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{stickers.get(selectedPosition).getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, stickers.get(selectedPosition).getProductCategoryId());
                intent.putExtra(Intent.EXTRA_TEXT, stickers.get(selectedPosition).getDetailUrl());
                // Verify that the intent will resolve to an activity
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else if (actionId == 5) {
                // The sound is skipped when the fragment has no activity. The intent below still
                // calls getActivity.
                if (getActivity() != null) {
                    SoundPlayer player = new SoundPlayer(getActivity());
                    player.playSpinJump();
                }
                Sticker model = stickers.get(selectedPosition);
                Intent intent = new Intent(getActivity(), PinStickerToAreaActivity.class);
                intent.putExtra("projectId", projectDetails.getProjectId());
                intent.putExtra("stickerId", "" + model.getId());
                intent.putExtra("pinId", "" + model.getPinId());
                intent.putExtra("stickerImg", model.getImage_url());
                // The brand is always included, and ", country" is appended only when a country is
                // present. For example, brand "B" with country "C" gives "B, C", and with no
                // country it gives "B".
                intent.putExtra("stickerCountry", model.getBrand() + ((model.getStickerCountry() != null) ? (", " + model.getStickerCountry()) : ""));

                // 15001 is the category that loadFilteredStickers sends for tab 1. For that
                // category the product category id is sent as the name and the category label as
                // the type; for any other category, the two are swapped.
                if (model.getStickerCategoryId() != 15001) {
                    intent.putExtra("stickerType", model.getProductCategoryId().trim());
                    intent.putExtra("stickerName", model.getStickerName());
                } else {
                    intent.putExtra("stickerName", model.getProductCategoryId().trim());
                    intent.putExtra("stickerType", CategoryLabels.getCategoryName(model.getStickerCategoryId()));
                }
                getActivity().startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // projectDetails can be null here. onCreateView then skips the sticker list, and
        // setMenuVisibility sends the activity to handleMissingProject instead of loading.
        projectDetails = getArguments().getParcelable("DAO");

        // Builds one ProjectCount per tab label, with only the first one checked, so the initial
        // selection is "All".
        for (int i = 0; i < TAB_NAMES.length; i++) {
            ProjectCount count = new ProjectCount();
            count.setChecked(i == 0);
            count.setName(TAB_NAMES[i]);
            filterCounts.add(count);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_area_tab, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pbHeaderProgress);
        noContentLayout = (FrameLayout) view.findViewById(R.id.frameNoContent);
        filterContainer = (RelativeLayout) view.findViewById(R.id.rlFilterContainer);
        stickerContainer = (Container) view.findViewById(R.id.recyclerView);
        countRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCount);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // Opens the cost estimate for the areas currently listed. It collects the area id and name
        // from every heading item, in list order.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stickers.size() > 0) {
                    JSONArray array = new JSONArray();
                    ArrayList<AreaFilterModel> first = new ArrayList<>();
                    for (int i = 0; i < stickers.size(); i++) {
                        // Only ProjectStickyModel items are headings. The analytics event sits
                        // inside this check, so it is logged once per heading, not once per tap.
                        if (stickers.get(i) instanceof ProjectStickyModel) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("projectId", projectDetails.getProjectId());
                            bundle.putString("title", projectDetails.getProjectTitle());
                            FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_Area_Cost_Estimate", bundle);
                            // array and first grow together, so the nth area id in KEY_AREA_IDS
                            // belongs to the nth AreaFilterModel in KEY_AREA_LIST.
                            array.put(stickers.get(i).getProjectID());
                            AreaFilterModel model = new AreaFilterModel();
                            model.setAreaName(stickers.get(i).getProjectName());
                            model.setSelected(false);
                            first.add(model);
                        }
                    }

                    Intent intent = new Intent(getActivity(), AreaCostEstimationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("project_detail", projectDetails);
                    bundle.putString(AreaCostEstimationActivity.KEY_AREA_IDS, array.toString());
                    bundle.putParcelableArrayList(AreaCostEstimationActivity.KEY_AREA_LIST, first);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // With nothing listed, no screen is opened and only a snackbar is shown.
                    AppUtils.showSnackbar(getActivity(), getResources().getString(R.string.no_area_available));
                }
            }
        });
        // filterAdapter is created here, and swipe refresh and retries later call getSelectedIds
        // on it, so it must exist before either can run.
        setupFilterList();
        if (projectDetails != null) setupStickerList();
        setupSwipeRefresh();
        return view;
    }

    private void setupSwipeRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once. loadStickers turns it back on only when it
                // actually queues a request, so a pull while offline shows the retry dialog
                // without leaving the spinner running.
                refreshLayout.setRefreshing(false);
                loadFilteredStickers(filterAdapter.getSelectedIds());
            }
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
    }

    /**
     * The first call creates the adapter and attaches it with a StickyLayoutManager that has
     * sticky headers turned on. Later calls only tell the existing adapter that the data changed.
     * Either way, the empty state is refreshed.
     */
    private void setupStickerList() {
        if (stickerAdapter == null) {
            stickerAdapter = new StickerAdapter(getActivity(), stickers, getActivity(), this, projectDetails.getProjectId());
            StickyLayoutManager manager = new StickyLayoutManager(2, LinearLayoutManager.VERTICAL, stickerAdapter);
            manager.setStickyEnabled(true);
            stickerContainer.setLayoutManager(manager);
            stickerContainer.setAdapter(stickerAdapter);
        } else {
            stickerAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void setupFilterList() {
        filterAdapter = new ProjectCountsAdapter(filterCounts, filterListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        countRecyclerView.setLayoutManager(layoutManager);
        countRecyclerView.setAdapter(filterAdapter);
    }

    /**
     * When this is called with true, the fragment reloads using the current tab selection and
     * marks the area filters for a rebuild. With no project, it defers to the activity's
     * handleMissingProject.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        DebugLog.logError(TAG, "visible: " + visible);
        if (visible) {
            if (projectDetails != null) {
                shouldResetFilters = true;
                loadFilteredStickers(filterAdapter.getSelectedIds());
            } else {
                ((BaseActivity) getActivity()).handleMissingProject();
            }
        }
        super.setMenuVisibility(visible);
    }

    /**
     * loadFilteredStickers is the only caller shown. It always passes an empty cateoryIds array,
     * ispined 0, offset 0 and limit 0, and fills only typeIds and isApproved.
     */
    private void loadStickers(JSONArray cateoryIds, JSONArray typeIds, int ispined, int isApproved, int offset, int limit) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showRetryDialog(ACTION_LOAD_STICKERS);
        } else {
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    refreshLayout.setRefreshing(false);
                    try {
                        if (response != null) {
                            try {
                                DebugLog.logError(TAG, " Response: " + response.toString());
                                // Gson parses the whole response text into the area detail
                                // RootObject. Any parse failure is caught below, and the current
                                // list is left as it was.
                                RootObject object = new GsonBuilder().create().fromJson(response.toString(), RootObject.class);
                                if (object.getData() != null) {
                                    // Both lists are cleared only when data is present. A response
                                    // without data leaves the old items on screen, but it still
                                    // clears shouldResetFilters and notifies the adapter.
                                    stickers.clear();
                                    allStickers.clear();
                                    if (shouldResetFilters) {
                                        areaFilters.clear();
                                    }
                                    ArrayList<Datum> data = new ArrayList<>();
                                    data.addAll(object.getData());
                                    for (Datum datum : data) {
                                        AreaFilterModel areaModel = new AreaFilterModel();
                                        areaModel.setAreaName(datum.getName());
                                        areaModel.setAreaId(datum.getId());
                                        areaModel.setSelected(false);
                                        if (shouldResetFilters) {
                                            areaFilters.add(areaModel);
                                        }
                                        ProjectStickyModel stickyModel = new ProjectStickyModel();
                                        stickyModel.setProjectID(datum.getId() + "");
                                        stickyModel.setProjectName(datum.getName());
                                        // The heading is marked with the TEXTHEADING view type.
                                        // shortlistSticker finds headings by this view type, while
                                        // unpinSticker and the FAB find them with instanceof.
                                        stickyModel.setViewType(CardType.TEXTHEADING.ordinal());

                                        // An area with no stickers gets no heading at all.
                                        // areaFilters can therefore list areas that never appear
                                        // in stickers.
                                        if (datum.getStickers() != null && datum.getStickers().size() > 0) {
                                            // contains depends on how ProjectStickyModel defines
                                            // equality. It keeps a heading from being added twice
                                            // for the same area.
                                            if (!stickers.contains(stickyModel))
                                                stickers.add(stickyModel);
                                            stickers.addAll(datum.getStickers());
                                        }
                                        allStickers.addAll(stickers);
                                    }
                                }
                                shouldResetFilters = false;
                                stickerAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } finally {
                        // Runs in finally so that the empty view is updated even when the response
                        // is null or parsing throws.
                        updateEmptyState();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    updateEmptyState();
                    refreshLayout.setRefreshing(false);
                    error.printStackTrace();
                    DebugLog.logError(TAG, error.getMessage());
                    AppUtils.showSnackbar(getActivity(), error.getMessage());
                }
            };
            // The spinner is turned on only after the network check passes. Both listeners turn it
            // off again.
            refreshLayout.setRefreshing(true);
            JSONObject object = AreaDetailRequest.buildAreaDetailBody(AppPreferences.getAccessToken(getActivity()), projectDetails.getProjectId(), cateoryIds, typeIds, ispined, isApproved, offset, limit);
            DebugLog.logError(TAG, "json: " + object);

            AreaDetailRequest areaRequest = new AreaDetailRequest(object, responseListener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(areaRequest);
        }
    }

    /**
     * action is read inside the nested listeners, so it must stay effectively final. The positive
     * button's handler is replaced inside onShow because AlertDialog.getButton returns null until
     * the dialog is shown. If the network is still down, the dialog dismisses itself and a new one
     * is opened with the same action.
     */
    protected void showRetryDialog(int action) {
        final AlertDialog alertDialog = ((BaseActivity) getActivity()).createNoInternetDialog();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        di.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            showRetryDialog(action);
                        } else {
                            // Only these five actions are retried. Any other action id just closes
                            // the dialog.
                            if (action == ACTION_LOAD_STICKERS) {
                                // A retried load reads the tab selection as it is now, not as it
                                // was when the load first failed.
                                loadFilteredStickers(filterAdapter.getSelectedIds());
                            } else if (action == ACTION_UNPIN) {
                                unpinSticker();
                            } else if (action == ACTION_APPROVE_HISTORY) {
                                fetchApproveHistory();
                            } else if (action == ACTION_SHORTLIST) {
                                shortlistSticker();
                            } else if (action == ACTION_NOTES && pendingNotesSticker != null) {
                                // This resends with the same fixed categoryId 1 and isPined true
                                // that showNotesDialog uses.
                                updateNotes(1, true, pendingNotes, pendingNotesSticker.getAreapinId(), pendingNotesSticker);
                            }
                        }

                    }
                });
            }
        });
        alertDialog.show();
    }

    private void unpinSticker() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showRetryDialog(ACTION_UNPIN);
        } else {
            String areaId = "";

            // Walks back from the selected sticker to the nearest heading to find the area that
            // owns it. If selectedPosition is out of range, areaId stays empty.
            if (stickers.size() > selectedPosition) {
                for (int i = selectedPosition; i >= 0; i--) {
                    if (stickers.get(i) instanceof ProjectStickyModel) {
                        areaId = stickers.get(i).getProjectID();
                        break;
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("type", "unpin");
            bundle.putInt("projectId", projectDetails.getProjectId());
            bundle.putInt("stickerId", stickers.get(selectedPosition).getId());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_To_Area", bundle);

            // The request identifies the pin by the sticker's areapin id and by the area id found
            // above.
            JSONObject object = UnpinAreaRequest.buildRequestBody(getActivity(), stickers.get(selectedPosition).getAreapinId(), areaId);
            DebugLog.logError(TAG, "Post Data" + object);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    refreshLayout.setRefreshing(false);
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        // A code of 0 means success. The list is then edited in place instead of
                        // being reloaded.
                        if (response.getInt("code") == 0) {
                            if (stickers.size() > selectedPosition) {
                                try {
                                    // Example list [H1, S1, S2, H2, S3]. Unpinning S1 (index 1): a
                                    // heading comes before it and S2 after it, so only S1 is
                                    // removed. Unpinning S3 (index 4): it is last in the list, so
                                    // the first test fails, and because the item before it is a
                                    // heading, both H2 and S3 are removed at index 3. Unpinning S2
                                    // (index 2): the item before it is not a heading, so only S2
                                    // is removed. This way, an area never keeps a heading with no
                                    // stickers.
                                    if (stickers.size() > selectedPosition + 1 && (stickers.get(selectedPosition - 1) instanceof ProjectStickyModel) && !(stickers.get(selectedPosition + 1) instanceof ProjectStickyModel)) {
                                        stickers.remove(selectedPosition);
                                        stickerAdapter.notifyItemRemoved(selectedPosition);
                                    } else if ((stickers.get(selectedPosition - 1) instanceof ProjectStickyModel)) {
                                        stickers.remove(selectedPosition - 1);
                                        stickerAdapter.notifyItemRemoved(selectedPosition - 1);
                                        stickers.remove(selectedPosition - 1);
                                        stickerAdapter.notifyItemRemoved(selectedPosition - 1);
                                    } else {
                                        stickers.remove(selectedPosition);
                                        stickerAdapter.notifyItemRemoved(selectedPosition);
                                    }
                                    Toast.makeText(getActivity(), R.string.unstick, Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    loadFilteredStickers(filterAdapter.getSelectedIds());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    refreshLayout.setRefreshing(false);
                    AppUtils.showSnackbar(getActivity(), "" + error.getMessage());
                }
            };
            refreshLayout.setRefreshing(true);
            UnpinAreaRequest areaPinRequest = new UnpinAreaRequest(object, responseListener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(areaPinRequest);
        }
    }

    @Override
    public void onActionClicked(int buttonId, int position) {
        // The position is stored before branching, so every handler reached from here, including
        // the ones chosen later in the "more" dialog, reads the same sticker. Button ids other
        // than 3, 4 and 5 only update the position.
        selectedPosition = position;
        if (buttonId == 4) {
            // firebaseAnalytics
            Bundle bundle = new Bundle();
            bundle.putString("type", "area");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_More", bundle);

            StickerMoreDialogFragment fragment = new StickerMoreDialogFragment();
            Bundle args = new Bundle();
            // The sticker goes to the dialog as a Serializable argument under the key "DAO".
            args.putSerializable("DAO", stickers.get(position));
            fragment.setArguments(args);
            fragment.setListener(actionListener);
            fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
        } else if (buttonId == 5) {
            showNotesDialog();
        } else if (buttonId == 3) {
            shortlistSticker();
        }
    }

    private void fetchApproveHistory() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showRetryDialog(ACTION_APPROVE_HISTORY);
        } else {
            Sticker sticker = stickers.get(selectedPosition);
            // The history request uses the sticker's own area id, not the heading found by walking
            // back through the list as unpinSticker and shortlistSticker do.
            JSONObject object = AreaApprovalHistoryRequest.buildPinParams(AppPreferences.getAccessToken(getActivity()), stickers.get(selectedPosition).getAreaId(), sticker.getAreapinId());
            DebugLog.logError(TAG, "Post Data" + object);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        if (response.getInt("code") == 0) {
                            // The approval-history RootObject and Datum are written with their
                            // full package names because the imported RootObject and Datum are the
                            // area detail models.
                            com.prirozo.models.approveHistory.RootObject historyObject = new GsonBuilder().create().fromJson(response.toString(), com.prirozo.models.approveHistory.RootObject.class);
                            if (historyObject.getData() != null) {
                                showApprovalHistory(historyObject.getData());
                            } else {
                                AppUtils.showSnackbar(getActivity(), getString(R.string.alert_msg_invalid_response));
                            }
                        } else {
                            AppUtils.showSnackbar(getActivity(), AppUtils.getJsonString(response, "message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    AppUtils.showSnackbar(getActivity(), "" + error.getMessage());
                }
            };
            ((BaseActivity) getActivity()).showDefaultProgressDialog();
            AreaApprovalHistoryRequest areaPinRequest = new AreaApprovalHistoryRequest(object, responseListener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(areaPinRequest);
        }
    }

    /**
     * Toggles the sticker's shortlist (approved) state. The request sends the current isApproved
     * value, and the local value is flipped only after the server confirms.
     */
    private void shortlistSticker() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showRetryDialog(ACTION_SHORTLIST);
        } else {
            final Sticker sticker = stickers.get(selectedPosition);
            String areaId = "";

            Bundle bundle = new Bundle();
            bundle.putInt("stickerId", sticker.getId());
            bundle.putInt("categoryId", sticker.getStickerCategoryId());
            // This records the approval value from before the toggle.
            bundle.putInt("shortlist", sticker.getIsApproved());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_ShortList", bundle);

            // Walk back to the area heading that owns this sticker
            for (int i = selectedPosition; i >= 0; i--) {
                // The area id comes from the nearest heading at or before the selected index.
                if (stickers.get(i).getViewType() == CardType.TEXTHEADING.ordinal()) {
                    areaId = stickers.get(i).getProjectID();
                    break;
                }
            }

            JSONObject object = AreaPinApprovalRequest.buildApprovalParams(AppPreferences.getAccessToken(getActivity()), projectDetails.getProjectId(), sticker.getId(), sticker.getAreapinId(), sticker.getIsApproved(), areaId);
            DebugLog.logError(TAG, "Post Data" + object);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());
                    try {
                        if (response.getInt("code") == 0) {
                            // The check reads the captured sticker, but the write goes through
                            // selectedPosition. For example, 1 becomes 0 and 0 becomes 1, after
                            // which only that row is redrawn.
                            if (sticker.getIsApproved() == 1) {
                                stickers.get(selectedPosition).setIsApproved(0);
                            } else {
                                stickers.get(selectedPosition).setIsApproved(1);
                            }
                            stickerAdapter.notifyItemChanged(selectedPosition);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server's message is shown in every case, including when the code is not
                    // 0 and nothing was changed.
                    AppUtils.showSnackbar(getActivity(), AppUtils.getJsonString(response, "message"));
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    AppUtils.showSnackbar(getActivity(), "" + error.getMessage());
                }
            };
            ((BaseActivity) getActivity()).showDefaultProgressDialog();
            AreaPinApprovalRequest areaPinRequest = new AreaPinApprovalRequest(object, responseListener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(areaPinRequest);
        }
    }

    /**
     * The dialog is 90% of the screen width and only as tall as its content. For example, a 1080
     * px wide display gives 972 px. The background behind it is dimmed to 0.75, and a tap outside
     * closes it.
     */
    public void showApprovalHistory(ArrayList<com.prirozo.models.approveHistory.Datum> data) {
        final Dialog dialog = new Dialog(getActivity(), R.style.UserDialog);
        dialog.setTitle(R.string.approve_history);
        dialog.setContentView(R.layout.approve_history_layout);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ApprovalHistoryAdapter adapter = new ApprovalHistoryAdapter(data);
        recyclerView.setAdapter(adapter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (int) (displayMetrics.widthPixels * 0.90);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Converts tab ids into the request filters: 1 becomes 15001, 2 becomes 15003, 3 becomes
     * 15004, 4 becomes 15002, and 5 sets the approved flag. For example, {2, 5} sends [15003] with
     * isApproved 1. If the set is null or contains 0, no filter is sent at all, so {0, 5} loads
     * everything with isApproved 0.
     */
    private void loadFilteredStickers(HashSet<Integer> categoryIds) {
        JSONArray array = new JSONArray();

        // Map selected filter tabs to category ids; tab 5 means shortlisted only
        boolean isFiltered = false;
        if (categoryIds != null && !categoryIds.contains(0)) {
            // The ids come from a HashSet, so the order of the category ids in the array follows
            // the set's iteration order, not the order of the tabs.
            for (int id : categoryIds) {
                if (id == 1) {
                    array.put(15001);
                } else if (id == 3) {
                    array.put(15004);
                } else if (id == 2) {
                    array.put(15003);
                } else if (id == 4) {
                    array.put(15002);
                } else if (id == 5) isFiltered = true;
            }
        }
        // The empty view is hidden while a load is in progress. updateEmptyState shows it again
        // once the response or error arrives.
        noContentLayout.setVisibility(View.GONE);
        loadStickers(new JSONArray(), array, 0, isFiltered ? 1 : 0, 0, 0);
    }

    /**
     * Asks for confirmation in a snackbar, and only "yes" triggers the unpin. If the context is
     * null, nothing happens. The unpin reads selectedPosition when "yes" is tapped.
     */
    public void confirmUnpin(final Context context) {
        if (context != null) {
            Snackbar snackbar = Snackbar.make(stickerContainer, context.getString(R.string.are_your_sure_for_area), Snackbar.LENGTH_LONG);
            snackbar.setAction(context.getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unpinSticker();
                }
            });
            snackbar.setActionTextColor(context.getResources().getColor(R.color.colorBlack));
            ViewGroup group = (ViewGroup) snackbar.getView();
            group.setBackground(context.getResources().getDrawable(R.drawable.snack_bg));
            TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // Sets the text to opaque black so that it stays readable on the custom snackbar
            // background.
            textView.setTextColor(0xFF000000);
            snackbar.show();
        }
    }

    private void showNotesDialog() {
        // The sticker is read once when the dialog opens, and any saved notes are prefilled. Save
        // does nothing but show a toast while the field is empty.
        Sticker model = stickers.get(selectedPosition);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notes, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        final EditText text = (EditText) view.findViewById(R.id.edtNotes);
        if (model.getNotes() != null) {
            text.setText(model.getNotes());
        }
        dialog.setView(view);
        view.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.save_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().length() > 0) {
                    // Notes are always sent with categoryId 1 and isPined true. The areapin id is
                    // taken from the same sticker.
                    updateNotes(1, true, text.getText().toString(), model.getAreapinId(), model);
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "Please enter notes", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    /**
     * Re-sends the sticker's pin with the new notes through the pin request. When offline, it
     * stores the sticker and text so that the ACTION_NOTES retry can call this again.
     */
    private void updateNotes(final int categoryId, final boolean isPined, final String notes, String areapinId, final Sticker model) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            pendingNotesSticker = model;
            pendingNotes = notes;
            showRetryDialog(ACTION_NOTES);
        } else {
            JSONArray array = new JSONArray();
            // Only the sticker's own area id goes into the area array, so the pin stays in the
            // area it is already in.
            array.put(model.getAreaId());
            JSONObject object = PinToAreaRequest.buildAddStickerBody(getActivity(), projectDetails.getProjectId(), model.getId(), array, categoryId, isPined, notes, model.getPinId(), areapinId);
            DebugLog.logVerbose("TAG", "Post Data" + object);

            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    DebugLog.logError("TAG", "Pin Sticker Response: " + response.toString());
                    try {
                        if (response.getInt("code") == 0) {
                            // The notes are stored locally only after code 0. They are written to
                            // the item at selectedPosition, not to the model that was passed in.
                            stickers.get(selectedPosition).setNotes(notes);
                            stickerAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.notes_updated), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.temporary_glitch), Toast.LENGTH_SHORT).show();
                }
            };
            ((BaseActivity) getActivity()).showDefaultProgressDialog();
            PinToAreaRequest areaPinRequest = new PinToAreaRequest(object, responseListener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(areaPinRequest);
        }
    }

    /**
     * When the list is empty, it adds an EmptyStateFragment into frameNoContent once and then only
     * toggles the container's visibility. An exception from the child transaction, such as a
     * commit after the state is saved, is caught and printed, and the container is still shown.
     */
    private void updateEmptyState() {
        if (stickers.size() > 0) {
            noContentLayout.setVisibility(View.GONE);
        } else {
            try {
                if (getChildFragmentManager().findFragmentById(R.id.frameNoContent) == null) {
                    EmptyStateFragment emptyFragment = EmptyStateFragment.newInstance(15);
                    getChildFragmentManager().beginTransaction().replace(R.id.frameNoContent, emptyFragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            noContentLayout.setVisibility(View.VISIBLE);
        }
    }
}
