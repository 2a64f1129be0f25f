/*
 * Shows the stickers pinned to one project in a two-column grid, with a horizontal row of category
 * chips above it that filters the grid by asking the server for the list again. The project
 * arrives as a parcelable argument in onCreate, and onCreateView wires the views. Every refresh
 * path (a chip change, a swipe, a load retry, a failed local unpin) goes through applyFilter,
 * which turns chip ids into category ids and calls loadStickers. The sticker list is one ArrayList
 * shared with the grid adapter, so replies change it in place before notifying the adapter.
 * Per-sticker actions store selectedIndex first, and the later network calls and their reply
 * handlers read the sticker at that index; when offline, each action opens a retry dialog keyed by
 * a request code that runs the same action again.
 */
package com.prirozo.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.prirozo.activity.BaseActivity;
import com.prirozo.activity.PinStickerToAreaActivity;
import com.prirozo.activity.ProjectCostEstimateActivity;
import com.prirozo.adapters.ApprovalHistoryAdapter;
import com.prirozo.adapters.ProjectCountsAdapter;
import com.prirozo.adapters.ProjectDetailAdapter;
import com.prirozo.models.ProjectDetails;
import com.prirozo.models.approveHistory.Datum;
import com.prirozo.models.areaDetailModel.Sticker;
import com.prirozo.models.projectCount.ProjectCount;
import com.prirozo.models.projectDetailModel.RootObject;
import com.prirozo.request.ApprovalHistoryRequest;
import com.prirozo.request.ApprovePinnedStickerRequest;
import com.prirozo.request.UnpinStickerRequest;
import com.prirozo.request.ProjectDetailRequest;
import com.prirozo.request.ProjectNoteRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SavePinningInfoRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CategoryLabels;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.SoundPlayer;
import com.prirozo.customwidgets.tooltip.GuideTooltip;

import im.ene.toro.widget.Container;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays a collection of stickers in a project
 */
public class ProjectFragment extends Fragment implements ProjectDetailAdapter.OnStickerActionListener {
    /**
     * Chip labels; the order lines up with the ids applyFilter checks (1 product, 2 design, 5
     * shortlisted per its inline comments), so reordering them changes what each chip filters.
     */
    private static final String[] categoryNames = new String[]{"All", "Product", "Design", "Service", "Info", "Shortlisted"};
    /**
     * Host container for the empty-state child fragment; updateEmptyState and applyFilter toggle
     * its visibility.
     */
    FrameLayout noContentLayout;
    /**
     * Tooltip currently shown by the guide tour; each showTour call resets it to null before
     * building the next one.
     */
    public GuideTooltip tooltip;
    FloatingActionButton costButton;
    private ProjectDetails project;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView countRecycler;
    private Container stickerList;
    private ProjectDetailAdapter stickerAdapter;
    private ProjectCountsAdapter countAdapter;
    /**
     * Position in stickers of the sticker last acted on, set by onStickerAction; the unpin,
     * shortlist, notes and history calls and their reply handlers all read it, so it must still
     * point at the same sticker when a reply arrives.
     */
    private int selectedIndex;
    private RelativeLayout rootLayout;
    /**
     * Created in onCreateView only when an activity is attached, which is why the menu handler
     * null-checks it before playing a click.
     */
    private SoundPlayer loader;
    /**
     * Distinct codes passed to showRetryDialog so its retry button knows which action to run
     * again.
     */
    private int loadRequestCode = 1;
    private int unpinRequestCode = 2;
    private int approveHistoryRequestCode = 3;
    private int shortlistRequestCode = 4;
    private int notesRequestCode = 5;
    /**
     * Sticker and note text kept when a note save is tried offline, so the retry dialog can resend
     * them.
     */
    private Sticker pendingNoteSticker;
    private String pendingNote;
    /**
     * Passed by reference to ProjectDetailAdapter, so it is cleared and refilled rather than
     * replaced; a new list object would not reach the adapter.
     */
    private ArrayList<Sticker> stickers = new ArrayList<>();
    /**
     * One ProjectCount per chip label, built once in onCreate and shown by countAdapter.
     */
    private ArrayList<ProjectCount> counts = new ArrayList<>();
    /**
     * Ignores the positions it is handed and reads the selected ids from the adapter instead, then
     * reloads the grid with that filter.
     */
    ProjectCountsAdapter.SelectionListener countSelectionListener = new ProjectCountsAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged(HashSet<Integer> selectedPositions) {
            applyFilter(countAdapter.getSelectedIds());
        }
    };
    /**
     * Handler for sticker menus
     */
    StickerMoreDialogFragment.StickerMoreActionListener stickerMenuListener = new StickerMoreDialogFragment.StickerMoreActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 3) {
                if (loader != null) loader.playButtonClick();
                fetchApproveHistory();
            } else if (action == 2) {
                if (loader != null) loader.playButtonClick();
                shortlistSticker();
            } else if (action == 0) {
                if (loader != null) loader.playButtonClick();
                confirmUnpin(getActivity());
            } else if (action == 1) {
                showNotesDialog();
            } else if (action == 4) {
                // A mailto intent with the sticker's email as recipient, its product category text
                // as subject and its detail URL as body.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{stickers.get(selectedIndex).getEmail()});
                intent.putExtra(Intent.EXTRA_SUBJECT, stickers.get(selectedIndex).getProductCategoryId());
                intent.putExtra(Intent.EXTRA_TEXT, stickers.get(selectedIndex).getDetailUrl());
                // The intent is started only when some installed app can handle it, so a device
                // without a mail app does nothing instead of throwing.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else if (action == 5) {
                // Action 5 passes the sticker's ids, image and labels to PinStickerToAreaActivity
                // as string extras; the numeric ids are turned into strings by concatenating them
                // with an empty string.
                if(getActivity() != null) new SoundPlayer(getActivity()).playSpinJump();
                Sticker item = stickers.get(selectedIndex);
                Intent intent = new Intent(getActivity(), PinStickerToAreaActivity.class);
                intent.putExtra("projectId", project.getProjectId());
                intent.putExtra("stickerId", "" + item.getId());
                intent.putExtra("pinId", "" + item.getPinId());
                intent.putExtra("stickerImg", item.getImage_url());
                // Brand alone when the country is null, otherwise the brand, a comma and a space,
                // then the country.
                intent.putExtra("stickerCountry", item.getBrand()+(item.getStickerCountry() != null ? (", "+item.getStickerCountry()) : ""));
                // Category 15001, the id applyFilter sends for the product chip, swaps the roles
                // of the labels: for other categories the trimmed product category text is the
                // type and the sticker name is the name; for 15001 that text becomes the name and
                // the type comes from CategoryLabels.
                if(item.getStickerCategoryId() != 15001) {
                    intent.putExtra("stickerType", item.getProductCategoryId().trim());
                    intent.putExtra("stickerName", item.getStickerName());
                } else {
                    intent.putExtra("stickerName", item.getProductCategoryId().trim());
                    intent.putExtra("stickerType", CategoryLabels.getCategoryName(item.getStickerCategoryId()));
                }
                getActivity().startActivity(intent);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; onCreateView checks it and hands that case to the activity.
        project = getArguments().getParcelable("DAO");
        // Only the first chip ("All") starts checked, so the first load is unfiltered. Building
        // the counts here rather than in onCreateView keeps them from being added twice when the
        // view is recreated.
        for (int i = 0; i < categoryNames.length; i++) {
            ProjectCount curCat = new ProjectCount();
            curCat.setChecked(i == 0);
            curCat.setName(categoryNames[i]);
            counts.add(curCat);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project, container, false);
        noContentLayout = rootView.
                findViewById(R.id.frameNoContent);
        swipeRefresh = rootView.findViewById(R.id.swipeToRefresh);
        stickerList = rootView.findViewById(R.id.recyclerView);
        countRecycler = rootView.findViewById(R.id.recyclerViewCount);
        rootLayout = rootView.findViewById(R.id.rl);
        costButton = rootView.findViewById(R.id.fab);
        // The cost estimate screen opens only when the grid has stickers; it logs an analytics
        // event with the project id and title and passes the whole project as a parcelable. With
        // an empty list an alert is shown instead.
        costButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stickers.size() > 0) {
                    Bundle logs = new Bundle();
                    logs.putInt("projectId", project.getProjectId());
                    logs.putString("title", project.getProjectTitle());
                    FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_Project_Cost_Estimate", logs);
                    Intent intent = new Intent(getActivity(), ProjectCostEstimateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("project_detail", project);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    AppUtils.showAlertDialog(getActivity(), getResources().getString(R.string.no_projct_available));
                }

            }
        });
        // Must run before applyFilter below, since applyFilter's input comes from countAdapter.
        setupCountList();
        // With no project the grid is never set up and nothing loads;
        // BaseActivity.handleMissingProject decides what happens next.
        if (project != null) {
            setupStickerList();
            applyFilter(countAdapter.getSelectedIds());
        } else
            ((BaseActivity) getActivity()).handleMissingProject();

        if (getActivity() != null)
            loader = new SoundPlayer(getActivity());

        // Runs after setupCountList because the refresh listener reads countAdapter.
        setupSwipeRefresh();
        return rootView;
    }


    /**
     * A pull-to-refresh reloads with whatever chips are currently selected, going through the same
     * path as a chip change.
     */
    private void setupSwipeRefresh() {
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                applyFilter(countAdapter.getSelectedIds());
            }
        });
    }

    /**
     * With no stickers, adds an EmptyStateFragment built with 14 into frameNoContent, but only
     * when none is there yet and the fragment is visible, so repeated calls do not stack copies.
     * Any exception from the transaction is printed and the container is still made visible.
     */
    private void updateEmptyState() {
        if (stickers.size() > 0) {
            noContentLayout.setVisibility(View.GONE);
        } else {
            try {
                if (getChildFragmentManager().findFragmentById(R.id.frameNoContent) == null && isVisible()) {
                    EmptyStateFragment fragment = EmptyStateFragment.newInstance(14);
                    getChildFragmentManager().beginTransaction().replace(R.id.frameNoContent, fragment).commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            noContentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Displays the category list for the project stickers
     */
    private void setupCountList() {
        // The chip row scrolls horizontally; selection changes come back through
        // countSelectionListener.
        countAdapter = new ProjectCountsAdapter(counts, countSelectionListener);
        countRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        countRecycler.setAdapter(countAdapter);
    }


    /**
     * Display list of stickers
     */
    private void setupStickerList() {
        // The adapter and the 2-column vertical staggered grid are created on the first call only;
        // later calls just notify, which works because the adapter holds the same stickers list.
        if (stickerAdapter == null) {
            stickerAdapter = new ProjectDetailAdapter(getActivity(), stickers, project.getProjectId(), this);
            stickerList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            stickerList.setAdapter(stickerAdapter);
        } else stickerAdapter.notifyDataSetChanged();
        // Runs on both branches, so the empty state follows every refresh of the grid.
        updateEmptyState();
    }

    /**
     * Load stickers in a project
     */
    private void loadStickers(JSONArray categoryIds, int areaId, int shortlist) {
        // Offline, no request is sent; the retry dialog with loadRequestCode will call applyFilter
        // again.
        if (!NetworkUtils.isOnline(getActivity())) {
            showRetryDialog(loadRequestCode);
            return;
        }
        // Cancels any earlier list request tagged "PROJECT" (the new one gets the same tag below),
        // so a slow reply for an old filter cannot overwrite the list after a newer request.
        RequestManager.getInstance(getActivity()).getRequestQueue().cancelAll("PROJECT");
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject jsonObject) {
                // Clearing first means a null body or a parse failure leaves the grid empty rather
                // than showing the previous filter's stickers.
                stickers.clear();

                try {

                    if (jsonObject != null) {
                        DebugLog.logError("ProjectTabFragment", "Project Detail: " + jsonObject.toString());
                        // The whole JSON reply is parsed with Gson into RootObject; when its data
                        // is null the list stays empty and the empty state appears.
                        RootObject detailList = new GsonBuilder().create().fromJson(jsonObject.toString(), RootObject.class);
                        if (detailList.getData() != null) {
                            stickers.addAll(detailList.getData());
                            // Only checks a preference and schedules the tour; the tour itself
                            // needs more than one sticker.
                            showWebTourIfNeeded();

                        }

                        setupStickerList();
                    }
                } catch (Exception ex) {
                    // Any parse or setup exception offers a retry of the load.
                    showRetryDialog(loadRequestCode);
                    ex.printStackTrace();
                } finally {
                    // Runs after success, null body or exception alike, so the spinner never stays
                    // on and the empty state matches the list.
                    swipeRefresh.setRefreshing(false);

                    updateEmptyState();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error keeps whatever is in the list and just stops the
                // spinner.
                swipeRefresh.setRefreshing(false);

                updateEmptyState();
                AppUtils.showAlertDialog(getActivity(), getString(R.string.alert_msg_invalid_response));
            }
        };
        // The spinner starts here, not in the pull gesture only, so chip changes and retries also
        // show progress.
        swipeRefresh.setRefreshing(true);
        // The request body carries the access token, project id, category id array, area id 0 and
        // the shortlist flag from applyFilter.
        JSONObject jsonObject = ProjectDetailRequest.buildProjectDetailBody(AppPreferences.getAccessToken(getActivity()), project.getProjectId(), categoryIds, areaId, shortlist);
        DebugLog.logError("ProjectTabFragment", jsonObject.toString());
        ProjectDetailRequest loadProjectStickers = new ProjectDetailRequest(jsonObject, responseListener, errorListener);
        loadProjectStickers.setTag("PROJECT");
        RequestManager.getInstance(getActivity()).addToRequestQueue(loadProjectStickers);

    }


    /**
     * Show retry dialog on request failure
     *
     * @param requestType - specify the request which failed.
     */
    protected void showRetryDialog(final int requestType) {
        // Does nothing without an attached activity. The positive button's listener is set in
        // onShow because AlertDialog creates its buttons only once shown; this listener dismisses
        // the dialog itself.
        if (getActivity() != null) {
            final AlertDialog dialog = ((BaseActivity) getActivity()).createNoInternetDialog();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(final DialogInterface di) {
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            di.dismiss();

                            // Still offline opens a fresh retry dialog, so the user can keep
                            // retrying until the network returns or they dismiss it.
                            if (!NetworkUtils.isOnline(getActivity())) {
                                showRetryDialog(requestType);
                                return;
                            }
                            if (requestType == loadRequestCode) {
                                applyFilter(countAdapter.getSelectedIds());
                            }else if (requestType == unpinRequestCode) {
                               unpinSticker();
                            }
                           else if (requestType == approveHistoryRequestCode) {
                                fetchApproveHistory();
                            } else if (requestType == shortlistRequestCode) {
                                shortlistSticker();
                            } else if (requestType == notesRequestCode && pendingNoteSticker != null) {
                                if (pendingNoteSticker.getNotes() != null && pendingNoteSticker.getNotes().length() > 0)
                                    updateNotes(pendingNoteSticker, pendingNote);
                                else addNotes(pendingNoteSticker, pendingNote);
                            }
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Offline it opens a retry dialog; otherwise it shows a progress dialog and sends the request.
     * A code-0 reply with data opens showApproveHistory, code 0 with no data shows an
     * invalid-response alert, and any other code shows the server's message.
     */
    private void fetchApproveHistory() {
        if (!NetworkUtils.isOnline(getActivity())) {
            showRetryDialog(approveHistoryRequestCode);
            return;
        }

        Sticker sticker = stickers.get(selectedIndex);
        // Requests the approval history for the selected sticker's pin and shows the returned
        // entries in a dialog.
        final JSONObject jsonObject = ApprovalHistoryRequest.buildApprovalHistoryParams(AppPreferences.getAccessToken(getActivity()), project.getProjectId(), sticker.getId(), sticker.getPinId());
        DebugLog.logError("ProjectTabFragment", "Post Data" + jsonObject);


        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                ((BaseActivity) getActivity()).hideProgressDialog();

                DebugLog.logError("ProjectTabFragment", "Pin Sticker Response: " + response.toString());

                try {
                    int status = response.getInt("code");
                    if (status == 0) {
                        com.prirozo.models.approveHistory.RootObject item = new GsonBuilder().create().fromJson(response.toString(), com.prirozo.models.approveHistory.RootObject.class);
                        if (item.getData() != null) {
                            showApproveHistory(item.getData());
                        } else
                            AppUtils.showAlertDialog(getActivity(), getString(R.string.alert_msg_invalid_response));
                    } else {
                        AppUtils.showAlertDialog(getActivity(), AppUtils.getJsonString(response, "message"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                // Concatenating with an empty string turns a null error message into the text
                // "null" rather than passing null to the alert.
                AppUtils.showAlertDialog(getActivity(), error.getMessage() + "");

            }
        };
        ((BaseActivity) getActivity()).showDefaultProgressDialog();
        ApprovalHistoryRequest request = new ApprovalHistoryRequest(jsonObject, responseListener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Toggles the selected sticker's shortlisted state: the request sends the current isApproved
     * value, and on a code-0 reply the local flag flips from 1 to 0, or from any other value to 1,
     * and only that grid cell is redrawn.
     */
    private void shortlistSticker() {
        if (!NetworkUtils.isOnline(getActivity())) {
            showRetryDialog(shortlistRequestCode);
            return;
        }

        Sticker sticker = stickers.get(selectedIndex);
        Bundle logs = new Bundle();
        logs.putInt("stickerId", sticker.getId());
        logs.putInt("categoryId", sticker.getStickerCategoryId());
        // Logs the value before the toggle, since the flip happens only in the reply handler.
        logs.putInt("shortlist", sticker.getIsApproved());
        FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_ShortList", logs);
        final JSONObject jsonObject = ApprovePinnedStickerRequest.buildApprovePinnedParams(AppPreferences.getAccessToken(getActivity()), project.getProjectId(), sticker.getId(), sticker.getPinId(), sticker.getIsApproved());
        DebugLog.logError("ProjectTabFragment", "Post Data" + jsonObject);


        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                ((BaseActivity) getActivity()).hideProgressDialog();

                DebugLog.logError("ProjectTabFragment", "Pin Sticker Response: " + response.toString());

                try {

                    int status = response.getInt("code");
                    if (status == 0) {

                        // Reads the captured sticker but writes through selectedIndex, so both
                        // must refer to the same item when the reply arrives.
                        if (sticker.getIsApproved() == 1) stickers.get(selectedIndex).setIsApproved(0);
                        else stickers.get(selectedIndex).setIsApproved(1);
                        stickerAdapter.notifyItemChanged(selectedIndex);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Outside the try, so the server's message is shown for success and failure codes
                // alike.
                AppUtils.showAlertDialog(getActivity(), AppUtils.getJsonString(response, "message"));
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                AppUtils.showAlertDialog(getActivity(), error.getMessage() + "");

            }
        };
        ((BaseActivity) getActivity()).showDefaultProgressDialog();
        ApprovePinnedStickerRequest request = new ApprovePinnedStickerRequest(jsonObject, responseListener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Shows the approval history entries in a list inside a dialog that can be dismissed by back
     * or an outside touch.
     */
    public void showApproveHistory(ArrayList<Datum> dataList) {
        final Dialog dialog = new Dialog(getActivity(), R.style.UserDialog);
        dialog.setTitle(R.string.approve_history);
        dialog.setContentView(R.layout.approve_history_layout);
        RecyclerView listView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(new ApprovalHistoryAdapter(dataList));

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Dialog width is 90% of the screen width, truncated to an int; on a 1080 px wide screen
        // that is 972 px, with height wrapping the content.
        int width = (int) (metrics.widthPixels * 0.90);
        dialog.getWindow().setLayout(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog at 0.75.
        params.dimAmount = 0.75f;
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    /**
     * Sticker options
     */
    @Override
    public void onStickerAction(int action, int selectedIndex) {
        // The adapter's action codes differ from the menu's: 4 opens the more-menu, 5 opens the
        // notes dialog, 3 toggles shortlisting, and any other code only updates selectedIndex,
        // which is always stored first.
        this.selectedIndex = selectedIndex;
        if (action == 4) {
            Bundle logs = new Bundle();
            logs.putString("type", "project");
            FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_More", logs);
            StickerMoreDialogFragment fragment = new StickerMoreDialogFragment();
            Bundle args = new Bundle();
            // The menu fragment receives the sticker as a Serializable under "DAO" and reports
            // choices back through stickerMenuListener.
            args.putSerializable("DAO", stickers.get(selectedIndex));
            fragment.setArguments(args);
            fragment.setListener(stickerMenuListener);
            fragment.show(getActivity().getSupportFragmentManager(), fragment.getTag());
        } else if (action == 5) {
            showNotesDialog();
        } else if (action == 3) {
            shortlistSticker();
        }
    }

    /**
     * unpin sticker from project
     */
    private void unpinSticker() {
        // Offline, opens a retry dialog with unpinRequestCode; otherwise it logs an analytics
        // event of type "unpin" and sends the request behind a progress dialog.
        if (!NetworkUtils.isOnline(getActivity())) {
            showRetryDialog(unpinRequestCode);
            return;
        }

        Sticker sticker = stickers.get(selectedIndex);
        Bundle logs = new Bundle();
        logs.putString("type", "unpin");
        logs.putInt("projectId", project.getProjectId());
        logs.putInt("stickerId", stickers.get(selectedIndex).getId());
        FirebaseAnalytics.getInstance(getActivity()).logEvent("My_Pin_To_Area", logs);
        // Unpinning is sent as an UnpinStickerRequest built from the pin id. The local item is
        // removed only after a code-0 reply.
        final JSONObject jsonObject = UnpinStickerRequest.buildRequestBody(getActivity(), sticker.getPinId(), project.getProjectId(), sticker.getId());
        DebugLog.logError("ProjectTabFragment", "Post Data" + jsonObject);


        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                DebugLog.logError("ProjectTabFragment", "Pin Sticker Response: " + response.toString());

                try {

                    int status = response.getInt("code");
                    if (status == 0) {
                        try {
                            // Removes the item in place and animates just that removal; any
                            // exception from the removal or the notify falls back to reloading the
                            // list with the current filter.
                            stickers.remove(selectedIndex);
                            stickerAdapter.notifyItemRemoved(selectedIndex);
                            Toast.makeText(getActivity(), R.string.unstick, Toast.LENGTH_SHORT).show();
                        } catch (Exception sx) {
                            applyFilter(countAdapter.getSelectedIds());
                        }
                    }

                } catch (Exception ex) {
                    // The progress dialog is hidden in finally, so it closes after any reply, even
                    // when parsing the code fails.
                    ex.printStackTrace();
                } finally {
                    ((BaseActivity) getActivity()).hideProgressDialog();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                AppUtils.showAlertDialog(getActivity(), error.getMessage() + "");

            }
        };
        ((BaseActivity) getActivity()).showDefaultProgressDialog();
        UnpinStickerRequest request = new UnpinStickerRequest(jsonObject, responseListener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Filter project based on category and shortlisted stickers
     */
    private void applyFilter(HashSet<Integer> selected) {

        // Turns selected chip ids into server category ids. For example {1, 5} gives [15001] and
        // shortlist 1, and {2, 4} gives [15003, 15002] and shortlist 0. A null set or one
        // containing 0 ("All") sends an empty array and shortlist 0, even when 5 is also selected.
        // Ids outside 1 to 5 are ignored, and the array order follows the HashSet's iteration.
        boolean showShortListed = false;
        JSONArray array = new JSONArray();
        if (selected != null && !selected.contains(0)) {
            for (Integer id : selected) {
                if (id == 1)//product
                {
                    array.put(15001);
                } else if (id == 3)
                {
                    array.put(15004);
                } else if (id == 2)//Design
                {
                    array.put(15003);
                } else if (id == 4)
                {
                    array.put(15002);
                } else if (id == 5)//Shortlisted
                {
                    showShortListed = true;
                }

            }
        }
        // The empty state is hidden during the load; updateEmptyState shows it again once the
        // reply leaves the list empty.
        noContentLayout.setVisibility(View.GONE);
        int approved = showShortListed ? 1 : 0;

        loadStickers(array, 0, approved);

    }

    /**
     * Asks for confirmation in a long snackbar anchored on the grid; the unpin runs only if its
     * yes action is tapped before the snackbar goes away. A null context shows nothing.
     */
    public void confirmUnpin(Context context) {
        if (context == null) return;
        final Snackbar snackBar = Snackbar.make(stickerList, context.getString(R.string.are_your_sure), Snackbar.LENGTH_LONG);
        snackBar.setAction(context.getString(R.string.yes), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unpinSticker();
            }
        });
        // Black action and message text on the snack_bg drawable.
        snackBar.setActionTextColor(context.getResources().getColor(R.color.colorBlack));
        ((ViewGroup) snackBar.getView()).setBackground(context.getResources().getDrawable(R.drawable.snack_bg));
        TextView textView = ((TextView) snackBar.getView().findViewById(R.id.snackbar_text));
        textView.setTextColor(Color.BLACK);
        snackBar.show();

    }

    /**
     * Displays a dialog for adding or editing the notes of the selected sticker
     */
    private void showNotesDialog() {

        // Prefills the editor with the sticker's current notes when it has any. Save refuses empty
        // input with a toast and keeps the dialog open; otherwise it updates when the sticker
        // already has non-empty notes and adds when it does not, then closes the dialog.
        final Sticker sticker = stickers.get(selectedIndex);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notes, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        final EditText notesInput = view.findViewById(R.id.edtNotes);
        if (sticker.getNotes() != null) {
            //Editing existing notes
            notesInput.setText(sticker.getNotes());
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
                if (sticker.getNotes() != null && sticker.getNotes().length() > 0) {
                    //Editing existing notes
                    if (notesInput.getText().length() > 0) {

                        updateNotes(sticker, notesInput.getText().toString());
                        dialog.dismiss();
                    } else Toast.makeText(getActivity(), "Please enter notes", Toast.LENGTH_SHORT).show();

                } else {
                    if (notesInput.getText().length() > 0) {
                        addNotes(sticker, notesInput.getText().toString());
                        dialog.dismiss();
                    } else Toast.makeText(getActivity(), "Please enter notes", Toast.LENGTH_SHORT).show();

                }
            }
        });

        dialog.show();
    }

    /**
     * Offline, keeps the sticker and text in the pending fields for the retry dialog. Online, it
     * saves the note through SavePinningInfoRequest with a one-item project array and a one-item
     * note array, alongside the sticker's id, subscriber id, category id and image.
     */
    private void addNotes(final Sticker item, final String notes) {
        if (!NetworkUtils.isOnline(getActivity())) {
            pendingNoteSticker = item;
            pendingNote = notes;
            showRetryDialog(notesRequestCode);
            return;
        }
        JSONArray contentArray = new JSONArray();
        contentArray.put(notes);

        JSONArray tmpProjects = new JSONArray();
        tmpProjects.put(project.getProjectId());
        final JSONObject jsonObject = SavePinningInfoRequest.buildSavePinningParams(getActivity(), tmpProjects, contentArray, "" + item.getId(), "" + item.getSubscriberId(), "" + item.getStickerCategoryId(), item.getImage_url());
        DebugLog.logError("ProjectTabFragment", "Post Data" + jsonObject);


        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                DebugLog.logError("ProjectTabFragment", "Pin Sticker Response: " + response.toString());

                try {

                    int status = response.getInt("code");
                    if (status == 0) {
                        // Local notes change only on code 0. Another code only closes the
                        // progress dialog, with no message.
                        stickers.get(selectedIndex).setNotes(notes);
                        stickerAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "Notes added successfully", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                Toast.makeText(getActivity(), getString(R.string.temporary_glitch), Toast.LENGTH_SHORT).show();
            }
        };
        ((BaseActivity) getActivity()).showDefaultProgressDialog();
        SavePinningInfoRequest request = new SavePinningInfoRequest(jsonObject, responseListener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Edits an existing note through ProjectNoteRequest, keyed by project id, sticker id and pin
     * id. Offline it stores the pending sticker and text the same way addNotes does.
     */
    private void updateNotes(final Sticker item, final String notes) {
        if (!NetworkUtils.isOnline(getActivity())) {
            pendingNoteSticker = item;
            pendingNote = notes;
            showRetryDialog(notesRequestCode);
            return;
        }
        final JSONObject jsonObject = ProjectNoteRequest.buildRequestBody(getActivity(), project.getProjectId() + "", notes, item.getId() + "", item.getPinId());
        DebugLog.logError("ProjectTabFragment", "Post Data" + jsonObject);


        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                DebugLog.logError("ProjectTabFragment", "Pin Sticker Response: " + response.toString());

                try {

                    ArrayList<Sticker> dataColumns = new ArrayList<>();
                    int status = response.getInt("code");
                    if (status == 0) {
                        // Writes through selectedIndex rather than the item argument, so both must
                        // refer to the same sticker when the reply arrives; a non-zero code leaves
                        // the local notes unchanged.
                        stickers.get(selectedIndex).setNotes(notes);
                        stickerAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "Notes updated successfully", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }


            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ((BaseActivity) getActivity()).hideProgressDialog();
                // Errors get a generic toast, and the note the user typed is not kept for a retry.
                Toast.makeText(getActivity(), getString(R.string.temporary_glitch), Toast.LENGTH_SHORT).show();
            }
        };
        ((BaseActivity) getActivity()).showDefaultProgressDialog();
        ProjectNoteRequest request = new ProjectNoteRequest(jsonObject, responseListener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * The tour runs while the stored "webtour4" value is 0. The 100 ms delay lets the grid lay out
     * after setupStickerList, since step 1 needs the first item's view, and it starts only when
     * more than one sticker is loaded.
     */
    private void showWebTourIfNeeded() {
        if (AppPreferences.getStoredInt(getActivity(), "webtour4") == 0) { //Show tour

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stickers.size() > 1) showTour(1);
                }
            }, 100);
        }
    }

    /**
     * Step 1 anchors on the more icon of the grid's first item and step 2 on the cost button. When
     * an anchor is missing, tooltip stays null and nothing is shown or wired. Only Next on step 2
     * stores the tour as done, so closing it any other way shows it again after a later load.
     */
    private void showTour(final int step) {
        tooltip = null;
        switch (step) {
            case 1: {
                View first = stickerList.getLayoutManager().findViewByPosition(0);
                View container = first != null ? first.findViewById(R.id.imgMore) : null;
                if (container != null) {
                    tooltip = new GuideTooltip.GuideTooltipBuilder(getActivity()).anchorView(container)
                            .text(R.string.hint_9)
                            .gravity(Gravity.BOTTOM)
                            .dismissOnOutsideTouch(false)
                            .dismissOnInsideTouch(true)
                            .modal(true).contentView(R.layout.main_tooltip, R.id.txtDesc)
                            .animated(false).showArrow(false).transparentOverlay(false).build();
                    tooltip.findViewById(R.id.txtTitle).setVisibility(View.VISIBLE);
                    ((TextView) tooltip.findViewById(R.id.txtTitle)).setText("Organize your selection");
                    tooltip.findViewById(R.id.btnPrev).setVisibility(View.GONE);
                    tooltip.show();
                }
            }
            break;
            case 2:
                if (costButton != null) {
                    tooltip = new GuideTooltip.GuideTooltipBuilder(getActivity()).anchorView(costButton)
                            .text(R.string.hint_10)
                            .gravity(Gravity.TOP)
                            .dismissOnOutsideTouch(false)
                            .dismissOnInsideTouch(true)
                            .modal(true)
                            .contentView(R.layout.main_tooltip, R.id.txtDesc)
                            .animated(false).showArrow(false).transparentOverlay(false).build();
                    tooltip.findViewById(R.id.txtTitle).setVisibility(View.VISIBLE);
                    ((TextView) tooltip.findViewById(R.id.txtTitle)).setText("Cost Estimate");
                    ((Button) tooltip.findViewById(R.id.btnNext)).setText("Got It");
                    tooltip.show();
                }
                break;
        }

        if (tooltip != null) {
            ((TextView) tooltip.findViewById(R.id.txtCount)).setText(step + "/2");
            tooltip.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next closes the current tooltip, then either marks the tour done (step 2) or
                    // moves on to the following step.
                    if (tooltip.isShowing()) tooltip.dismiss();
                    if (step == 2) {
                        AppPreferences.saveWebTour(getActivity(), "webtour4", 1);
                    } else showTour(step + 1);
                }
            });
            tooltip.findViewById(R.id.btnPrev).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tooltip.isShowing()) tooltip.dismiss();

                    // Prev is hidden on step 1, so in practice it only leads from step 2 back to
                    // step 1.
                    showTour(step - 1);
                }
            });
        }
    }
}
