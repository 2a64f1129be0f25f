/*
 * Loads a project's cost estimate from the server and lists it, then reloads it after each
 * accepted change. loadEstimate posts the project id with the access token and turns the reply's
 * "data" object into Data with Gson. It then sums quantity times price over all rows for the total
 * label and builds a fresh EstimateAdapter with the rows and the premium plan. Row edits and
 * approve taps come back from the adapter through OnEstimateActionListener and go out as their own
 * requests. Both requests share one pair of listeners, whose success path calls loadEstimate
 * again, so the list shows what the server holds after the change.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.EstimateAdapter;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.models.ProjectDetails;
import com.prirozo.models.costEstimateByProject.Costestimate;
import com.prirozo.models.costEstimateByProject.Data;
import com.prirozo.request.ApprovePinnedStickerRequest;
import com.prirozo.request.PinQuantityRequest;
import com.prirozo.request.ProjectCostEstimateRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Cost estimate of the project in the "project_detail" extra: one row per pinned sticker with its
 * line total, and the project total above them. A row's quantity, unit price and unit (picked in
 * PriceBasedOnActivity, request 1002) are saved to the server, and its approve icon toggles the
 * sticker's shortlist flag; after either the estimate is loaded again.
 */
public class ProjectCostEstimateActivity extends BaseActivity implements EstimateAdapter.OnEstimateActionListener {
    private static final String TAG = ProjectCostEstimateActivity.class.getSimpleName();

    private ProjectDetails project;
    /**
     * Rows of the last loaded estimate. The adapter gets this same list, and onApproveClicked
     * reads its row from it by position.
     */
    private ArrayList<Costestimate> items = new ArrayList<>();
    private EstimateAdapter adapter;
    private RecyclerView recyclerView;
    private View progressBar;
    private TextView totalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cost_estimate);
        // The extra is required: project gives the title here and its id to every request this
        // screen sends.
        project = getIntent().getExtras().getParcelable("project_detail");
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.cost_estimate));
        ((TextView) findViewById(R.id.txtProjectCost)).setText(getString(R.string.project_cost_estimate, project.getProjectTitle()));
        totalText = (TextView) findViewById(R.id.txtTotalPrice);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadEstimate();
    }

    /**
     * Called from onCreate and after each accepted update. The progress bar stays visible until
     * one of the two listeners answers.
     */
    private void loadEstimate() {
        progressBar.setVisibility(View.VISIBLE);
        // The false flag is passed unchanged to buildProjectApprovalBody, together with the access
        // token and the project id.
        JSONObject body = ProjectCostEstimateRequest.buildProjectApprovalBody(AppPreferences.getAccessToken(this), project.getProjectId(), false);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                DebugLog.logError(TAG, "Cost Estimate: " + response);
                // A missing code counts as -1, so only an explicit 0 is taken as success.
                if (response.optInt("code", -1) != 0) {
                    AppUtils.showAlertDialog(ProjectCostEstimateActivity.this, AppUtils.getJsonString(response, "message"));
                    return;
                }
                Data data = new GsonBuilder().create().fromJson(response.optJSONObject("data").toString(), Data.class);
                // Clearing first keeps a reload from stacking new rows onto old ones. A null
                // costestimate leaves the list empty.
                items.clear();
                double total = 0;
                if (data.getCostestimate() != null) {
                    items.addAll(data.getCostestimate());
                }
                // Example: rows of 2 × 150 and 1 × 40 give 340. With no rows the total stays 0.
                for (Costestimate item : items) {
                    total += item.getQuantity() * item.getPrice();
                }
                // A total of 0 or less shows NA. Otherwise it shows the preferred currency and one
                // decimal, so 340 becomes "<currency> 340.0", with the decimal separator of the
                // default locale.
                totalText.setText(total > 0 ? AppPreferences.getPreferredCurrency(ProjectCostEstimateActivity.this) + " " + String.format("%.1f", total) : "NA");
                // A new adapter is built on each load, so it picks up the current premium plan as
                // well as the rows.
                adapter = new EstimateAdapter(items, data.getPremiumplan(), ProjectCostEstimateActivity.this);
                recyclerView.setAdapter(adapter);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showAlertDialog(ProjectCostEstimateActivity.this, getString(R.string.alert_msg_invalid_response));
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(new ProjectCostEstimateRequest(body, listener, errorListener));
    }

    /**
     * Answers of the row edit and of the approve toggle: success loads the estimate again, any
     * other code shows the server's message.
     */
    private final Response.Listener<JSONObject> updateListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            hideProgressDialog();
            if (response.optInt("code", -1) == 0) {
                loadEstimate();
            } else {
                AppUtils.showAlertDialog(ProjectCostEstimateActivity.this, AppUtils.getJsonString(response, "message"));
            }
        }
    };

    private final Response.ErrorListener updateErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            hideProgressDialog();
            // The VolleyError's message is shown as it is; the "" + turns a null message into the
            // text null.
            AppUtils.showAlertDialog(ProjectCostEstimateActivity.this, "" + error.getMessage());
        }
    };

    @Override
    public void onEditConfirmed(int position, int qty, int price, Costestimate item) {
        showDefaultProgressDialog();
        // qty and price come from the adapter's edit. The unit code is read from the row's current
        // PriceBasedOn.
        JSONObject body = PinQuantityRequest.buildRequestBody(this, item.getPinId(), qty, item.getStickerId(), price, item.getPriceBasedOn().getCode());
        RequestManager.getInstance(this).addToRequestQueue(new PinQuantityRequest(body, updateListener, updateErrorListener));
    }

    @Override
    public void onApproveClicked(int position) {
        Costestimate item = items.get(position);
        showDefaultProgressDialog();
        // Sends 1 when the row's isApproved is "1" and 0 otherwise, so any other text, null
        // included, counts as not approved.
        JSONObject body = ApprovePinnedStickerRequest.buildApprovePinnedParams(AppPreferences.getAccessToken(this), project.getProjectId(), item.getStickerId(), item.getPinId(), "1".equals(item.getIsApproved()) ? 1 : 0);
        RequestManager.getInstance(this).addToRequestQueue(new ApprovePinnedStickerRequest(body, updateListener, updateErrorListener));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unit picked in PriceBasedOnActivity goes into the open edit dialog.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // Only an OK answer to request 1002 is forwarded; a cancelled pick is ignored.
            adapter.onPriceBasedOnSelected((PriceBasedOn) data.getExtras().getParcelable("price_based_on"));
        }
    }
}
