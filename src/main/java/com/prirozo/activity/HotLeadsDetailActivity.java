/*
 * Shows one hot lead: the firm that generated it and its stickers grouped under relative-date
 * headers. onCreate reads the project and hot-lead ids from the intent, sends a single details
 * request and logs an analytics event. The response fills the shared headers list, the firm text
 * views and profileLink, then creates or refreshes the adapter. The Assign button opens
 * profileLink in LikesWebView, or shows a toast when no link has arrived. A missing connection or
 * a request error opens a retry dialog that repeats loadDetails.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.HotLeadsGroupAdapter;
import com.prirozo.request.HotLeadDetailsRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.models.hotLeadsDetails.GenerateUser;
import com.prirozo.models.hotLeadsDetails.Leadsticker;
import com.prirozo.models.hotLeadsDetails.RootObject;
import com.prirozo.models.hotLeadsDetails.StickersWithHeader;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class HotLeadsDetailActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = "HotLeadsDetailActivity";
    /**
     * Action code passed to showRetryDialog; the dialog repeats loadDetails only for this value.
     */
    private final int loadAction = 1;
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter, so headers added in the response show after
     * setupAdapter runs.
     */
    private ArrayList<StickersWithHeader> headers = new ArrayList<>();
    private HotLeadsGroupAdapter leadAdapter;
    private TextView firmNameView;
    private TextView descView;
    private TextView websiteView;
    private int projectId;
    private int hotLeadsId;
    /**
     * Stays null until a response with generateUser arrives; onClick handles the null and empty
     * cases.
     */
    private String profileLink;
    private Button assignButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_leads_detail);

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        bindProgressViews(R.id.progress_bar, R.id.content);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.hot_lead_details));

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            projectId = bundle.getInt("projectId");
            hotLeadsId = bundle.getInt("hotLeadsId");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        firmNameView = (TextView) findViewById(R.id.txtFirmName);
        descView = (TextView) findViewById(R.id.txtDesc);
        websiteView = (TextView) findViewById(R.id.txtWebsite);
        assignButton = (Button) findViewById(R.id.btnAssign);

        assignButton.setOnClickListener(HotLeadsDetailActivity.this);

        // The request runs asynchronously, so the analytics event below is logged before any
        // response arrives.
        loadDetails();

        Bundle bundle = new Bundle();
        // A separate analytics bundle that carries the hot-lead id under the key "id" and the
        // project id under "projectId".
        bundle.putInt("id", hotLeadsId);
        bundle.putInt("projectId", projectId);


        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("HotLeadDetails", bundle);
    }

    /**
     * The first call creates the layout manager and adapter; later calls only notify it that the
     * shared list changed.
     */
    private void setupAdapter() {
        if (leadAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(HotLeadsDetailActivity.this));
            leadAdapter = new HotLeadsGroupAdapter(headers, hotLeadsId, projectId);
            recyclerView.setAdapter(leadAdapter);
        } else {
            leadAdapter.notifyDataSetChanged();
        }

    }

    private void loadDetails() {

        if (NetworkUtils.isNetworkAvailable(HotLeadsDetailActivity.this)) {
            showLoadingView();

            // The detail request is built and sent through HotLeadDetailsRequest with both the
            // project and hot-lead ids.
            JSONObject jsonObject = HotLeadDetailsRequest.buildDeleteBody(AppPreferences.getAccessToken(HotLeadsDetailActivity.this), projectId, hotLeadsId);

            DebugLog.logError(logTag, "Post Data" + jsonObject);

            com.android.volley.Response.Listener<JSONObject> responseListener = new com.android.volley.Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    showContentView();

                    DebugLog.logError(logTag, "HotLeadsDetails: " + response.toString());
                    try {

                        int code = response.getInt("code");
                        // With a non-zero code nothing on screen is updated; the content view was
                        // already shown.
                        if (code == 0) {

                            RootObject hotLeadsRootObject = new GsonBuilder().create().fromJson(response.toString(), RootObject.class);
                            // Fails into the catch below when the response has no data
                            hotLeadsRootObject.getData().getLeadstickers();

                            ArrayList<Leadsticker> leadstickers = new ArrayList<>();

                            if (hotLeadsRootObject.getData() != null && hotLeadsRootObject.getData().getLeadstickers() != null) {
                                leadstickers.addAll(hotLeadsRootObject.getData().getLeadstickers());

                                // LinkedHashMap keeps keys in insertion order, so headers appear
                                // in the order their dates first occur.
                                HashMap<String, StickersWithHeader> headerHp = new LinkedHashMap<>();

                                // Group the stickers by their formatted date
                                for (Leadsticker sticker : leadstickers) {
                                    // A candidate header is built for every sticker but stored
                                    // only when its date is new; otherwise the sticker joins the
                                    // stored header's list. Example: stickers dated today, today
                                    // and yesterday give two headers, the first holding two
                                    // stickers.
                                    StickersWithHeader stickersWithHeader = new StickersWithHeader();
                                    stickersWithHeader.setViewType(1);
                                    stickersWithHeader.setDate(AppUtils.formatRelativeDate(sticker.getDatetimestamp()));
                                    stickersWithHeader.setDatetimestamp(sticker.getDatetimestamp());
                                    ArrayList<Leadsticker> stickers1 = new ArrayList<>();
                                    stickers1.add(sticker);
                                    stickersWithHeader.setLeadstickers(stickers1);

                                    // The key is the formatted relative text, not the raw
                                    // timestamp. Stickers with different timestamps that format
                                    // alike share a header, and the header keeps its first
                                    // sticker's timestamp.
                                    String date = AppUtils.formatRelativeDate(sticker.getDatetimestamp());

                                    if (headerHp.get(date) != null) {
                                        StickersWithHeader stickersWithHeader1 = headerHp.get(date);
                                        stickersWithHeader1.getLeadstickers().add(sticker);
                                    } else {
                                        headerHp.put(date, stickersWithHeader);
                                    }
                                }

                                DebugLog.logError(logTag, "headerHp: " + headerHp.toString());

                                // Headers are added in the order their dates first occur in
                                // the answer.
                                for (String key : headerHp.keySet()) {
                                    StickersWithHeader stickersWithHeader = headerHp.get(key);
                                    DebugLog.logError(logTag, "num:" + stickersWithHeader.getNumOfLeads());

                                    // Each header is appended to the list the adapter displays.
                                    headers.add(stickersWithHeader);
                                }

                                // The firm details are filled only inside the stickers check, so a
                                // response without stickers leaves these views and profileLink
                                // unset.
                                if (hotLeadsRootObject.getData() != null && hotLeadsRootObject.getData().getGenerateUser() != null) {
                                    GenerateUser generateUser = hotLeadsRootObject.getData().getGenerateUser();

                                    firmNameView.setText(generateUser.getFirmname());

                                    // The description has two lines: the subscriber category, then
                                    // city and country joined by a comma and a space.
                                    StringBuilder descString = new StringBuilder();
                                    descString.append(generateUser.getSubscriberCategory());
                                    descString.append("\n");

                                    descString.append(generateUser.getCity());
                                    descString.append(", ");
                                    descString.append(generateUser.getCountry());

                                    descView.setText(descString);

                                    websiteView.setText(generateUser.getWebsite());

                                    profileLink = generateUser.getProfilelink();
                                }

                                // The adapter is set up only when stickers were present in the
                                // response.
                                setupAdapter();
                            }
                        }

                    } catch (Exception e) {
                        // Any parse failure, including a missing data object, shows the content
                        // view and an invalid-response toast.
                        e.printStackTrace();
                        showContentView();
                        showInvalidResponseToast();
                    }
                }
            };

            // Error listener
            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showContentView();
                    error.printStackTrace();
                    // A request error offers the same retry dialog as a missing connection.
                    showRetryDialog(loadAction);
                }
            };

            HotLeadDetailsRequest request = new HotLeadDetailsRequest(jsonObject, responseListener, errorListener);

            RequestManager.getInstance(HotLeadsDetailActivity.this).addToRequestQueue(request);


        } else {
            showRetryDialog(loadAction);
        }
    }


    /**
     * Show blocking dialog if there is no internet connection to retry current network call
     *
     * @param action action to retry once the connection is back
     */
    protected void showRetryDialog(final int action) {
        final AlertDialog dialog = createNoInternetDialog();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // -1 is DialogInterface.BUTTON_POSITIVE. The handler is set in onShow, so it
                // replaces the automatic dismiss and has to dismiss the dialog itself.
                dialog.getButton(-1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();

                        if (!NetworkUtils.isNetworkAvailable(HotLeadsDetailActivity.this)) {
                            // Still offline: a fresh dialog opens, so retrying can repeat any
                            // number of times.
                            showRetryDialog(action);
                        } else {
                            if (action == loadAction) {
                                loadDetails();
                            }
                        }
                    }
                });
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnAssign:

                // TextUtils.isEmpty covers both null and an empty string, so the button works
                // before the details have loaded.
                if (!TextUtils.isEmpty(profileLink)) {
                    Intent i = new Intent(getApplicationContext(), LikesWebView.class);
                    // The profile link is passed to LikesWebView under the key EXTRA_MESSAGE.
                    i.putExtra("EXTRA_MESSAGE", profileLink);
                    startActivity(i);
                } else {
                    Toast.makeText(HotLeadsDetailActivity.this, getString(R.string.profile_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
