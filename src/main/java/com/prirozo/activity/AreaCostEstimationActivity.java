package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.AreaCostEstimateAdapter;
import com.prirozo.customwidgets.StickyLayoutManager;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.models.ProjectDetails;
import com.prirozo.models.costEstimateByArea.AreaStickyModel;
import com.prirozo.models.costEstimateByArea.Datum;
import com.prirozo.models.costEstimateByArea.Sticker;
import com.prirozo.request.AreaCostEstimateRequest;
import com.prirozo.request.AreaPinQuantityRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.CardType;
import com.prirozo.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Cost estimate of the spaces of a project ("project_detail"), whose ids come as a JSON array in
 * KEY_AREA_IDS: for each space a sticky heading with the space's total, then its stickers. A row's
 * quantity, unit price and unit are saved to the server the same way as on the project estimate.
 */
public class AreaCostEstimationActivity extends BaseActivity implements AreaCostEstimateAdapter.OnStickerActionListener {

    public static final String KEY_AREA_IDS = "area_ids";
    public static final String KEY_AREA_LIST = "area_list";
    private static final String TAG = AreaCostEstimationActivity.class.getSimpleName();

    private ProjectDetails project;
    private String areaIds;
    private ArrayList<Sticker> items = new ArrayList<>();
    private AreaCostEstimateAdapter adapter;
    private View progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_cost_estimation);
        project = getIntent().getExtras().getParcelable("project_detail");
        areaIds = getIntent().getExtras().getString(KEY_AREA_IDS);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.cost_estimate));
        setActionBarSubtitle(project.getProjectTitle());
        progressBar = findViewById(R.id.progress_bar);
        adapter = new AreaCostEstimateAdapter(items, this);
        StickyLayoutManager manager = new StickyLayoutManager(1, LinearLayoutManager.VERTICAL, adapter);
        manager.setStickyEnabled(true);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        loadEstimate();
    }

    private void loadEstimate() {
        JSONObject body;
        try {
            body = AreaCostEstimateRequest.buildAreaApprovalBody(AppPreferences.getAccessToken(this), project.getProjectId(), new JSONArray(areaIds), false);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                DebugLog.logError(TAG, "Area Cost Estimate: " + response);
                if (response.optInt("code", -1) != 0) {
                    AppUtils.showAlertDialog(AreaCostEstimationActivity.this, AppUtils.getJsonString(response, "message"));
                    return;
                }
                Datum[] areas = new GsonBuilder().create().fromJson(response.optJSONArray("data").toString(), Datum[].class);
                items.clear();
                // Each space starts with its heading, which carries the space's total.
                for (Datum area : areas) {
                    AreaStickyModel heading = new AreaStickyModel();
                    heading.setViewType(CardType.TEXTHEADING.ordinal());
                    heading.setAreaName(area.getAreaname());
                    items.add(heading);
                    double total = 0;
                    if (area.getStickers() != null) {
                        for (Sticker sticker : area.getStickers()) {
                            total += sticker.getQuantity() * sticker.getPrice();
                            items.add(sticker);
                        }
                    }
                    heading.setAreaPrice(total);
                }
                adapter.notifyDataSetChanged();
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showAlertDialog(AreaCostEstimationActivity.this, getString(R.string.alert_msg_invalid_response));
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(new AreaCostEstimateRequest(body, listener, errorListener));
    }

    @Override
    public void onEditConfirmed(int position, int qty, int price, Sticker item) {
        showDefaultProgressDialog();
        JSONObject body = AreaPinQuantityRequest.buildRequestBody(this, item.getAreaPinId(), qty, item.getStickerId(), price, item.getPriceBasedOn().getCode());
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                // Success loads the estimate again, so the space totals follow the new row.
                if (response.optInt("code", -1) == 0) {
                    loadEstimate();
                } else {
                    AppUtils.showAlertDialog(AreaCostEstimationActivity.this, AppUtils.getJsonString(response, "message"));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                AppUtils.showAlertDialog(AreaCostEstimationActivity.this, "" + error.getMessage());
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(new AreaPinQuantityRequest(body, listener, errorListener));
    }

    /**
     * Space rows show whether a sticker is shortlisted; shortlisting is done on the project's
     * screens.
     */
    @Override
    public void onApproveClicked(int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unit picked in PriceBasedOnActivity goes into the open edit dialog.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            adapter.onPriceBasedOnSelected((PriceBasedOn) data.getExtras().getParcelable("price_based_on"));
        }
    }
}
