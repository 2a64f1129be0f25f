/*
 * Lets the user choose which assignees a hot lead goes to and sends that choice to the server.
 * Each onResume fetches the assignee list for the hot-lead id from the launching intent and
 * refills the shared assignees list. On the first successful load it creates the RecyclerView and
 * adapter, and entries flagged as assigned are added to the adapter's selected collection. Tapping
 * a row toggles its selection and enables or greys the Done menu item. Done posts the ids of the
 * selected entries with the project id and closes the screen on code 0; offline loading shows a
 * retry dialog.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.HotLeadAssigneeAdapter;
import com.prirozo.request.HotleadRequest;
import com.prirozo.request.ProjectAssignRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.models.hotLeadsAssigneeList.Datum;
import com.prirozo.models.hotLeadsAssigneeList.RootObject;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.RecyclerItemTouchListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotLeadsAssignActivity extends BaseActivity {

    private final String logTag = "HotLeadsDetailActivity";
    /**
     * Action code passed to showRetryDialog; the dialog reloads the list only when it gets this
     * value.
     */
    private final int loadAction = 1;
    private RecyclerView recyclerView;
    /**
     * The adapter is built on this same list, so it is refilled in place and never reassigned,
     * which keeps the adapter showing current data.
     */
    private ArrayList<Datum> assignees = new ArrayList<>();
    private HotLeadAssigneeAdapter assigneeAdapter;
    /**
     * Both ids come from the intent extras and stay 0 when the activity starts without extras,
     * since Bundle.getInt returns 0 for a missing key.
     */
    private int hotLeadsId;
    private int projectId;
    /**
     * Set in onCreateOptionsMenu; the row click handler uses it, so the menu must exist before a
     * selectable row is tapped.
     */
    private MenuItem doneMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_leads_assign);

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.hot_lead_details));
        bindProgressViews(R.id.progress_bar, R.id.recycler_view);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            hotLeadsId = bundle.getInt("hotLeadsId");
            projectId = bundle.getInt("projectId");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the screen returns,
        // for example after UserAddActivity has been opened from the list.
        loadAssignees();

    }

    /**
     * Called only while assigneeAdapter is null, from the load response, so the layout manager,
     * adapter and touch listener are attached once.
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(HotLeadsAssignActivity.this));

        assigneeAdapter = new HotLeadAssigneeAdapter(HotLeadsAssignActivity.this, assignees);
        recyclerView.setAdapter(assigneeAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(HotLeadsAssignActivity.this, recyclerView, new RecyclerItemTouchListener.ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // A view type of -1 marks the row that opens UserAddActivity instead of a
                // selectable assignee.
                if (assigneeAdapter.getItemViewType(position) == -1) {
                    Intent intent = new Intent(HotLeadsAssignActivity.this, UserAddActivity.class);
                    startActivity(intent);
                } else {
                    // The boolean from toggleSelection picks the Done state: true colors the title
                    // black and enables it, false colors it grey and disables it.
                    if (assigneeAdapter.toggleSelection(position)) {
                        SpannableString s = new SpannableString(doneMenuItem.getTitle());
                        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                        doneMenuItem.setTitle(s);
                        doneMenuItem.setEnabled(true);
                    } else {
                        SpannableString s = new SpannableString(doneMenuItem.getTitle());
                        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
                        doneMenuItem.setTitle(s);
                        doneMenuItem.setEnabled(false);
                    }
                    // Rebinds only the tapped row so its new selection state is drawn.
                    assigneeAdapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.continent_menu, menu);
        doneMenuItem = menu.findItem(R.id.btn_next);
        // The title is wrapped in a SpannableString so a color span can cover its full length;
        // Done starts grey and disabled until a row toggle enables it.
        doneMenuItem.setTitle("Done");
        SpannableString s = new SpannableString(doneMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        doneMenuItem.setTitle(s);
        doneMenuItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // btn_next is the item titled Done above; it starts the assignment request, and the
            // call still goes on to super afterwards.
            case R.id.btn_next:
                assignLeads();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadAssignees() {

        if (NetworkUtils.isNetworkAvailable(HotLeadsAssignActivity.this)) {
            showLoadingView();

            // The body carries the stored access token and the hot-lead id.
            JSONObject jsonObject = HotleadRequest.buildHotleadBody(AppPreferences.getAccessToken(HotLeadsAssignActivity.this), hotLeadsId);

            DebugLog.logError(logTag, "Post Data" + jsonObject);

            com.android.volley.Response.Listener<JSONObject> responseListener = new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    showContentView();

                    DebugLog.logDebug(logTag, "Pin Sticker Response: " + response.toString());
                    try {

                        int code = response.getInt("code");
                        // Only code 0 is parsed into the list; any other code just creates or
                        // refreshes the view over whatever assignees already holds.
                        if (code == 0) {

                            RootObject assigneListRootObject = new GsonBuilder().create().fromJson(response.toString(), RootObject.class);

                            // A null root or null data leaves the previous list as it was.
                            if (assigneListRootObject != null && assigneListRootObject.getData() !=null) {
                                // Each resume loads the list again, so it replaces the old one.
                                assignees.clear();
                                assignees.addAll(assigneListRootObject.getData());
                            }

                            // The adapter is created after the list is filled, so its first bind
                            // already sees the data.
                            if (assigneeAdapter == null) {
                                setupRecyclerView();
                            }
                            // Entries the server flags as assigned are added to the adapter's
                            // selected collection, so they show as selected and assignLeads sends
                            // their ids.
                            for (Datum assignee : assignees) {
                                if(assignee.getIsAssign()){
                                if(assigneeAdapter != null){

                                    assigneeAdapter.selected.add(assignee);

                                }
                                }
                            }
                            if (assigneeAdapter != null) {
                                assigneeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (assigneeAdapter == null) {
                                setupRecyclerView();
                            } else {
                                assigneeAdapter.notifyDataSetChanged();
                            }
                        }


                    } catch (Exception e) {
                        // Parse or JSON errors are only printed; the content view was already
                        // shown at the top of the handler.
                        e.printStackTrace();
                    }
                }
            };

            // Error listener
            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // A request error hides the loading view and offers no retry dialog.
                    showContentView();
                }
            };

            HotleadRequest request = new HotleadRequest(jsonObject, responseListener, errorListener);

            RequestManager.getInstance(HotLeadsAssignActivity.this).addToRequestQueue(request);


        } else {

            // With no connection nothing is sent; the dialog repeats loadAssignees once a
            // connection is found.
            showRetryDialog(loadAction);
        }
    }

    /**
     * Show blocking dialog if there is no internet connection to retry current network call
     *
     * @param action action to retry once the connection is back
     */
    protected void showRetryDialog(final int action) {
        // The dialog comes from createNoInternetDialog, and only its positive button is rewired
        // once it is shown.
        final AlertDialog dialog = createNoInternetDialog();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // -1 is DialogInterface.BUTTON_POSITIVE. Setting the button's own click listener
                // in onShow replaces the dialog's automatic dismiss, so the handler dismisses it
                // explicitly before deciding.
                dialog.getButton(-1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();

                        if (!NetworkUtils.isNetworkAvailable(HotLeadsAssignActivity.this)) {
                            // Still offline: a fresh dialog is opened, so the user can retry as
                            // many times as needed.
                            showRetryDialog(action);
                        } else {
                            if (action == loadAction) {
                                loadAssignees();
                            }
                        }
                    }
                });
            }
        });
        dialog.show();

    }

    /**
     * Sends the current selection from the adapter; it is reached only through the Done menu item.
     */
    private void assignLeads() {
        if (NetworkUtils.isNetworkAvailable(HotLeadsAssignActivity.this)) {

            com.android.volley.Response.Listener<JSONObject> responseListener = new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    showDefaultProgressDialog();
                    hideProgressDialog();
                    DebugLog.logError(logTag, "Response: " + response.toString());

                    int code = AppUtils.getJsonInt(response, "code");

                    // Code 0 means success and closes the screen. Otherwise a top-level message is
                    // shown first, and only if that is empty is data.message tried.
                    if (code == 0) {
                        finish();
                    } else if (!AppUtils.getJsonString(response, "message").equals("")) {
                        AppUtils.showSnackbar(HotLeadsAssignActivity.this, AppUtils.getJsonString(response, "message"));
                    } else if (response.has("data")) {
                        JSONObject data = null;
                        try {
                            data = response.getJSONObject("data");
                            AppUtils.showSnackbar(HotLeadsAssignActivity.this, AppUtils.getJsonString(data, "message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };

            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    DebugLog.logError(logTag, "Activity: " + error.getMessage());

                }
            };

            // The ids of every selected entry are collected in the iteration order of the
            // adapter's selected collection.
            ArrayList<Integer> stringList = new ArrayList<>();
            for (Datum assignee : assigneeAdapter.selected) {
                stringList.add(assignee.getId());
            }

            // JSONArray builds a JSON array of plain numbers from the collection, e.g. ids 4 and 9
            // become [4,9].
            JSONArray jsonArray = new JSONArray(stringList);

            // The assignment body uses projectId together with the id list; hotLeadsId is not part
            // of it.
            JSONObject jsonObject = ProjectAssignRequest.buildAssignBody(AppPreferences.getAccessToken(HotLeadsAssignActivity.this), projectId, jsonArray);

            // The progress dialog stays up until the response or error listener hides it.
            showDefaultProgressDialog();

            ProjectAssignRequest updateRequest = new ProjectAssignRequest(jsonObject, responseListener, errorListener);
            // This request goes on the shared RequestManager queue, the same one used for
            // loading.
            RequestManager.getInstance(HotLeadsAssignActivity.this).addToRequestQueue(updateRequest);

        } else {

            // Unlike loading, a missing connection here shows the plain no-internet dialog and
            // does not retry by itself.
            showNoInternetDialog();
        }

    }
}
