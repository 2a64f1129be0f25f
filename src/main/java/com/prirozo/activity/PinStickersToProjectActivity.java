/*
 * Shows one sticker, taken from the launching intent's extras, next to a paged list of the user's
 * projects, so the sticker can be pinned to existing projects or to a newly created one. onCreate
 * reads the extras, then loadProjects fetches pages of projects. The first reply or error builds
 * the RecyclerView and its adapter, and from then on the adapter's last-item callback asks for
 * further pages and its toggle callback starts pin requests. Toggling a row, or creating a
 * project, marks it checked and sends the ids of all checked projects in one save request, and the
 * reply updates the toggled row. The flags canLoadMore, isLoadingProjects, waitForScrollAfterError
 * and isCreatingProject are shared by the Volley callbacks and the UI listeners, which Volley runs
 * on the main thread.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prirozo.R;
import com.prirozo.adapters.PinProjectsAdapter;
import com.prirozo.customwidgets.tooltip.GuideTooltip;
import com.prirozo.dialogs.UpgradeDialog;
import com.prirozo.models.ProjectDetails;
import com.prirozo.request.ProjectCreateRequest;
import com.prirozo.request.ProjectListRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.StickerSaveRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinStickersToProjectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PinStickersToProjectActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_add_project)
    Button btnAddProject;
    @BindView(R.id.edt_project_name)
    EditText edtProjectName;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtCategory)
    TextView txtCategory;
    @BindView(R.id.tv_stickerName)
    TextView txtName;
    @BindView(R.id.tv_country)
    TextView txtCountry;
    @BindView(R.id.imgItem)
    ImageView imgItem;
    @BindView(R.id.txtName)
    TextView txtPName;
    @BindView(R.id.recycler_view_projects)
    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;
    private PinProjectsAdapter projectsAdapter;
    private Context context;
    /**
     * Becomes false once a list reply carries a nonzero code, and nothing sets it back, so no more
     * pages are asked for while this screen is open.
     */
    private boolean canLoadMore = true;
    /**
     * Number of projects received so far, sent as the start index of the next page; e.g. two pages
     * of 10 make the third request start at 20. While it is 0, a successful page replaces the list
     * instead of adding to it.
     */
    private int projectOffset = 0;
    /**
     * True from sending a list request until its reply or error, so the last-item callback cannot
     * queue a second page request in the meantime.
     */
    private boolean isLoadingProjects = false;
    /**
     * Set when a later page fails, and blocks page requests until the user starts dragging the
     * list, so the failed page is not requested again each time the last row is bound.
     */
    private boolean waitForScrollAfterError = false;
    /**
     * True while a create request is pending; the text watcher reads it so that typing cannot
     * enable the add button again during the request.
     */
    private boolean isCreatingProject = false;

    /**
     * Filled from the intent extras in bindStickerDetails; a missing extra leaves its field null.
     * They feed the header views, the list request and the save body.
     */
    private String stickerId = "", subscriberId = "", stickerTypeId = "", stickerImageUrl = "", stickerName = "", stickerCountry = "", stickerType = "";
    private ArrayList<ProjectDetails> projects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_sticker_to_project);
        // Binding must come before any @BindView field is read; bindStickerDetails and
        // setupToolbar below use those views.
        ButterKnife.bind(this);

        // Set before bindStickerDetails because its Picasso call uses context.
        context = PinStickersToProjectActivity.this;
        bindStickerDetails();
        setupToolbar();

        btnAddProject.setOnClickListener(this);
        // Stays hidden until a list reply or error leaves at least one project in the list.
        txtPName.setVisibility(View.GONE);

        edtProjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only with non-empty text and no create pending; the check counts raw
                // characters, so spaces alone enable it and onClick rejects them after trimming.
                btnAddProject.setEnabled(s.length() > 0 && !isCreatingProject);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Only this first load shows the progress bar; the adapter is created once its reply or
        // error arrives.
        loadProjects(true);
    }

    private void bindStickerDetails() {
        stickerId = getIntent().getStringExtra("stickerId");
        subscriberId = getIntent().getStringExtra("subscriberId");
        stickerTypeId = getIntent().getStringExtra("stickerTypeId");
        stickerImageUrl = getIntent().getStringExtra("stickerImg");
        stickerName = getIntent().getStringExtra("stickerName");
        stickerCountry = getIntent().getStringExtra("stickerCountry");
        stickerType = getIntent().getStringExtra("stickerType");
        txtCategory.setText(stickerType);
        txtCountry.setText(stickerCountry);
        txtName.setText(stickerName);
        Picasso.with(context).load(stickerImageUrl).placeholder(R.drawable.isticker_image_placeholder).into(imgItem);

        Bundle bundle = new Bundle();
        bundle.putString("id", stickerId);
        bundle.putString("type", stickerTypeId);
        bundle.putString("subscriberId", subscriberId);
        FirebaseAnalytics.getInstance(this).logEvent("Pin_Sticker", bundle);
    }

    /**
     * Runs once, from the first list reply or error, since both callers check projectsAdapter for
     * null first. The adapter wraps the shared projects list, so later changes only need
     * notifyDataSetChanged; this is also the only place the tour is started.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        projectsAdapter = new PinProjectsAdapter(projects, context);
        recyclerView.setAdapter(projectsAdapter);
        setupLoadMoreListener();
        setupCheckListener();
        showTourIfNeeded();
    }

    private void setupLoadMoreListener() {
        if (null != projectsAdapter) {
            projectsAdapter.setOnLastItemListener(new PinProjectsAdapter.OnLastItemBoundListener() {
                @Override
                public void onLastItemBound() {
                    // Fetch the next page once the end of the list is reached
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posting moves the check out of the adapter's bind pass. The three
                            // flags stop a request while one is pending, after the last page, or
                            // after a failed page until the user drags.
                            if (canLoadMore && !isLoadingProjects && !waitForScrollAfterError) loadProjects(false);
                        }
                    });
                }
            });
            // A failed page is requested again only after the user scrolls again.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    // Any new drag re-arms paging after a failed page.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) waitForScrollAfterError = false;
                }
            });
        }
    }

    private void setupCheckListener() {
        if (null != projectsAdapter) {
            projectsAdapter.setOnPinToggleListener(new PinProjectsAdapter.OnPinToggleListener() {
                @Override
                public void onPinToggled(boolean isChecked, int position) {
                    onProjectChecked(position, isChecked);
                }
            });
        }
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.pin_to_projects));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sends the ids of every checked project, not just the one at position; position is only
     * passed on so the reply can update that row. With nothing checked, a snackbar is shown and no
     * request goes out.
     */
    private void pinSelectedProjects(int position) {
        JSONArray projectIds = new JSONArray();
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).isChecked()) {
                projectIds.put(projects.get(i).getProjectId());
            }
        }

        if (projectIds.length() > 0) {
            pinStickerToProjects(projectIds, position);
        } else {
            AppUtils.showSnackbarOnView(PinStickersToProjectActivity.this,edtProjectName, getString(R.string.select_project));
        }
    }

    @SuppressWarnings("unchecked")
    private void loadProjects(final boolean isFirstTime) {
        checkInternetConnection();
        if (isFirstTime) progressBar.setVisibility(View.VISIBLE);
        isLoadingProjects = true;
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The raw listener gets an Object, and the reply of ProjectListRequest is treated
                // as a String.
                handleProjectListResponse((String) response);
            }

            public void handleProjectListResponse(String response) {
                progressBar.setVisibility(View.INVISIBLE);
                isLoadingProjects = false;
                DebugLog.logError(TAG, "Project List Response: " + response);

                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A code of 0 means a page arrived; any other code ends paging through
                    // canLoadMore.
                    if (Integer.parseInt(responseObject.getString("code")) == 0) {
                        JSONObject dataObject = responseObject.getJSONObject("data");
                        JSONArray projectsArray = dataObject.getJSONArray("projects");
                        ArrayList<ProjectDetails> tmpProjects = new ArrayList<>();
                        // A page from the start replaces the list, e.g. the reload after the first
                        // project was created.
                        if (projectOffset == 0) projects.clear();
                        projectOffset += projectsArray.length();
                        DebugLog.logError(TAG, "StartFrom: " + projectOffset);
                        for (int i = 0; i < projectsArray.length(); i++) {
                            ProjectDetails projectDetails = new ProjectDetails();
                            projectDetails.setProjectId(projectsArray.getJSONObject(i).getInt("ID"));
                            projectDetails.setProjectTitle(projectsArray.getJSONObject(i).getString("projectname"));
                            // isPin of 1 marks a project the sticker is already pinned to; every
                            // row starts unchecked.
                            projectDetails.setPinned(projectsArray.getJSONObject(i).getInt("isPin") == 1);
                            projectDetails.setChecked(false);
                            tmpProjects.add(projectDetails);
                        }
                        projects.addAll(tmpProjects);
                    } else {
                        canLoadMore = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs on success, on a nonzero code and on unparsable JSON
                    // alike.
                    txtPName.setVisibility(projects.size() > 0 ? View.VISIBLE : View.GONE);
                    if (projects.size() <= 0) {
                        // With no projects the field is given a default name, so one tap on the
                        // add button creates a first project; setting the text fires the watcher,
                        // which enables the button, and the cursor goes to the end.
                        edtProjectName.setText("My Home");
                        edtProjectName.setSelection(edtProjectName.getText().length());
                    } else {
                        // Clearing the field disables the add button through the watcher.
                        edtProjectName.setText("");
                    }
                    if (null == projectsAdapter) setupRecyclerView();
                    else projectsAdapter.notifyDataSetChanged();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progressBar.setVisibility(View.INVISIBLE);
                isLoadingProjects = false;
                // Only a failed later page sets the scroll wait; a failed first load is not
                // requested again by this screen.
                if (!isFirstTime) waitForScrollAfterError = true;
                showInvalidResponseToast();
                // The adapter is still created on a first-load error, so the list, its listeners
                // and the tour exist even when empty.
                if (null == projectsAdapter) setupRecyclerView();
                else projectsAdapter.notifyDataSetChanged();
                txtPName.setVisibility(projects.size() > 0 ? View.VISIBLE : View.GONE);
            }
        };
        ProjectListRequest projectListRequest = new ProjectListRequest(AppPreferences.getAccessToken(context), stickerId, "" + projectOffset, listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(projectListRequest);
    }

    @SuppressWarnings("unchecked")
    private void createProject() {
        // The pending state is set first, so the button stays disabled until a reply or error
        // calls resetAddButton.
        showAddingState();
        // The trimmed name is captured here, both for the request and as the title of the new row.
        final String projectName = edtProjectName.getText().toString().trim();
        checkInternetConnection();
        Bundle bundle = new Bundle();
        bundle.putString("type", "project");
        FirebaseAnalytics.getInstance(this).logEvent("Create_Project", bundle);
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleCreateResponse((String) response);
            }

            public void handleCreateResponse(String response) {
                // The button is restored on every reply, including failure codes and unparsable
                // JSON.
                resetAddButton();
                DebugLog.logError(TAG, "Project Add Response: " + response);

                try {
                    JSONObject responseObject = new JSONObject(response);
                    int responseCode = responseObject.getInt("code");
                    if (0 == responseCode) {
                        ProjectDetails projectDetails = new ProjectDetails();
                        // On success, data holds the new project's id.
                        projectDetails.setProjectId(responseObject.getInt("data"));
                        // The title is the name that was sent with the create request.
                        projectDetails.setProjectTitle(projectName);
                        projectDetails.setPinned(false);
                        projectDetails.setChecked(false);
                        edtProjectName.setText("");
                        // The new project goes to index 0, the position then passed to
                        // onProjectChecked; projectOffset does not change.
                        projects.add(0, projectDetails);
                        if (null == projectsAdapter) setupRecyclerView();
                        else projectsAdapter.notifyDataSetChanged();
                        // Passing false makes onProjectChecked store the row as checked, which
                        // sends the save request for all checked projects, so creating a project
                        // also pins the sticker to it.
                        onProjectChecked(0, false);
                        AppUtils.hideKeyboard(PinStickersToProjectActivity.this, edtProjectName);
                    } else if (8 == responseCode) {
                        showUpgradeDialog(getString(R.string.alert_dialog_upgrade_to_premium_msg_max_project_added));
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
                showInvalidResponseToast();
                resetAddButton();
            }
        };
        ProjectCreateRequest projectCreateRequest = new ProjectCreateRequest(AppPreferences.getAccessToken(context), projectName, listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(projectCreateRequest);
    }

    private void resetAddButton() {
        isCreatingProject = false;
        btnAddProject.setText(getString(R.string.Add_project));
        btnAddProject.setEnabled(true);
    }

    private void showAddingState() {
        isCreatingProject = true;
        btnAddProject.setText(getString(R.string.adding));
        btnAddProject.setEnabled(false);
    }

    private void showUpgradeDialog(String message) {
        UpgradeDialog upgradeDialog = new UpgradeDialog(PinStickersToProjectActivity.this);
        upgradeDialog.setTitle(message);
        upgradeDialog.setPositiveText(getString(R.string.upgrade_to_premium));
        upgradeDialog.setNegativeText(getString(R.string.cancel));
        upgradeDialog.setNegativeListener(new UpgradeDialog.NegativeClickListener() {
            @Override
            public void onNegativeClick(View view) {
            }
        });
        upgradeDialog.setPositiveListener(new UpgradeDialog.PositiveClickListener() {
            @Override
            public void onPositiveClick(View view) {
                openUpgradeScreen();
            }
        });
        upgradeDialog.show();
    }

    private void openUpgradeScreen() {
        // Without a network connection, checkInternetConnection is called and no screen opens.
        if (NetworkUtils.isNetworkAvailable(this)) {
            final Intent intent = new Intent(this, UpgradeToPremiumActivity.class);
            startActivity(intent);
        } else {
            checkInternetConnection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_project: {
                // The name is checked after trimming, so a name of only spaces gets the snackbar
                // rather than a request.
                if (edtProjectName.getText().toString().trim().length() > 0) {
                    AppUtils.hideKeyboard(PinStickersToProjectActivity.this, edtProjectName);
                    createProject();
                } else {
                    AppUtils.showSnackbarOnView(PinStickersToProjectActivity.this,edtProjectName, getString(R.string.enter_project_name));
                }
            }
            break;
        }
    }

    /**
     * The flag is inverted here: true stores the row as unchecked and false stores it as checked.
     * Either way pinSelectedProjects follows, which sends a request whenever any row is still
     * checked.
     */
    private void onProjectChecked(int position, boolean isChecked) {
        if (isChecked) {
            projects.get(position).setChecked(false);
        } else {
            projects.get(position).setChecked(true);
        }
        projectsAdapter.notifyDataSetChanged();
        pinSelectedProjects(position);
    }

    @SuppressWarnings("unchecked")
    private void pinStickerToProjects(JSONArray projectIds, final int pinnedProjectIndex) {
        checkInternetConnection();
        // The progress dialog is hidden by both the reply and the error callbacks.
        showDefaultProgressDialog();
        JSONObject parameters = StickerSaveRequest.buildSaveStickerBody(context, projectIds, stickerId, subscriberId, stickerTypeId, stickerImageUrl);
        DebugLog.logError(TAG, "Post Data" + parameters);
        Response.Listener listener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handlePinResponse((JSONObject) response);
            }

            public void handlePinResponse(JSONObject response) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Pin Sticker Response: " + response.toString());

                try {
                    ArrayList<String> notPinnedProjectsArray = new ArrayList<>();
                    // A nonzero code changes no rows and shows nothing.
                    if (0 == response.getInt("code")) {
                        JSONArray dataArray = response.getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            // Each data entry reports one project; a status of 0 means that
                            // project was not pinned, and its name is kept for the dialog.
                            if (dataArray.getJSONObject(i).getInt("status") == 0) {
                                notPinnedProjectsArray.add(dataArray.getJSONObject(i).getString("projectName"));
                            }
                        }

                        if (notPinnedProjectsArray.size() > 0) {
                            // On any failure only the row at pinnedProjectIndex is unchecked, and
                            // it is not marked pinned.
                            projects.get(pinnedProjectIndex).setChecked(false);
                            projectsAdapter.notifyDataSetChanged();
                            showPinFailedDialog(notPinnedProjectsArray);
                        } else {
                            // Only when no entry failed is the row marked pinned and unchecked.
                            projects.get(pinnedProjectIndex).setPinned(true);
                            projects.get(pinnedProjectIndex).setChecked(false);
                            projectsAdapter.notifyDataSetChanged();
                            Toast.makeText(PinStickersToProjectActivity.this, getString(R.string.sticker_pinned_done), Toast.LENGTH_SHORT).show();
                            // Tells the opening list (request 1001) that the sticker is now pinned.
                            setResult(RESULT_OK);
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
                // An error only hides the dialog; the row keeps its checked state.
                hideProgressDialog();
            }
        };
        StickerSaveRequest stickerSaveRequest = new StickerSaveRequest(parameters, listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(stickerSaveRequest);
    }

    private void showPinFailedDialog(ArrayList<String> notPinnedProjectsArray) {
        // One failed name per line after the header; e.g. failures for A and B give the header, a
        // blank line, then A and B on separate lines.
        String message = "iSticker pinning failed for following projects.\n\n";
        for (int i = 0; i < notPinnedProjectsArray.size(); i++) {
            message += notPinnedProjectsArray.get(i) + "\n";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.pin_failed));
        dialog.setMessage(message);
        dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.create().show();
    }

    /**
     * The only tour id showTour handles, and also the value saved under "webtour2" when the tour
     * is acknowledged.
     */
    private static final int WEBTOUR = 1;

    private GuideTooltip tourTooltip;

    public void showTourIfNeeded() {
        // A stored value of 0 means the tour has not been acknowledged; it is posted 100 ms later
        // rather than shown during setupRecyclerView.
        if (AppPreferences.getStoredInt(recyclerView.getContext(), "webtour2") == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTour(WEBTOUR);
                }
            }, 100);
        }
    }

    private void showTour(int id) {
        // Cleared first so that an unknown id leaves it null and no click listener is attached
        // below.
        tourTooltip = null;
        switch (id) {
            case WEBTOUR: {
                if (recyclerView != null) {
                    tourTooltip = new GuideTooltip.GuideTooltipBuilder(recyclerView.getContext())
                            .anchorView(recyclerView)
                            .text(R.string.hint_7)
                            .gravity(Gravity.CENTER)
                            .dismissOnOutsideTouch(false)
                            .dismissOnInsideTouch(false)
                            .modal(true)
                            .contentView(R.layout.main_tooltip, R.id.txtDesc)
                            .animated(true)
                            .showArrow(false)
                            .transparentOverlay(false)
                            .build();
                    // The tour has one step, so Previous is hidden and Next is relabeled.
                    tourTooltip.findViewById(R.id.btnPrev).setVisibility(View.GONE);
                    ((Button) tourTooltip.findViewById(R.id.btnNext)).setText("Got It");
                    tourTooltip.show();
                }
                break;
            }
        }
        if (tourTooltip != null) {
            // Got It is the only way to close the tooltip, since touches inside and outside it do
            // not dismiss it and onBackPressed ignores back while it shows.
            tourTooltip.findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tourTooltip.isShowing()) {
                        tourTooltip.dismiss();
                    }
                    // WEBTOUR is saved under the same key that showTourIfNeeded reads.
                    AppPreferences.saveWebTour(recyclerView.getContext(), "webtour2", WEBTOUR);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the tour tooltip is showing.
        if (tourTooltip == null || !tourTooltip.isShowing())
            super.onBackPressed();
    }
}
