/*
 * Shows the date formats the server offers in a list. onCreate calls loadDateFormats before
 * setupRecycler; the request is asynchronous, and Volley delivers its callback on the main thread
 * after onCreate returns, so the adapter exists by the time the response is handled. Each response
 * is parsed field by field into fetchedFormats, which is then appended to formats, the list passed
 * to DateFormatAdapter. Without a connection, showNoInternetDialog lets the user retry until the
 * network is back.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.DateFormatAdapter;
import com.prirozo.models.PreferredDateFormatDetail;
import com.prirozo.request.DateFormatRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferredDateFormat extends BaseActivity {

    private static final String TAG = PreferredDateFormat.class.getSimpleName();


    /**
     * The list passed to the adapter; it is only appended to after a successful parse and never
     * reassigned.
     */
    private ArrayList<PreferredDateFormatDetail> formats = new ArrayList<PreferredDateFormatDetail>();

    /**
     * Staging list for one response, cleared before each parse, so formats receives only that
     * response's entries.
     */
    private ArrayList<PreferredDateFormatDetail> fetchedFormats = new ArrayList<>();

    private DateFormatAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    @BindView(R.id.date_format_recycler)
    RecyclerView date_format_recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferred_date_format);
        ButterKnife.bind(this);

        setToolbar((Toolbar) findViewById(R.id.toolbar));
        setActionBarTitle(getResources().getString(R.string.preferred_date_format));
        enableHomeUp(true);

        // Loading starts before the recycler exists; this works only because the listener runs
        // after onCreate has returned.
        loadDateFormats();
        setupRecycler();
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(PreferredDateFormat.this, RecyclerView.VERTICAL, false);
        // On the first call the recycler gets its layout manager and adapter; any later call only
        // refreshes the existing adapter.
        if (adapter == null) {
            adapter = new DateFormatAdapter(formats, PreferredDateFormat.this);
            date_format_recycler.setLayoutManager(layoutManager);
            date_format_recycler.setAdapter(adapter);
            date_format_recycler.setNestedScrollingEnabled(true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadDateFormats() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetDialog();
        } else {
            JSONObject jsonObject = DateFormatRequest.buildDateFormatBody(this);

            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    hideProgressDialog();
                    DebugLog.logError(TAG, "Preferred Date Response: " + response.toString());
                    try {
                        int code = response.getInt("code");
                        // Only code 0 fills the list; any other code closes the progress dialog
                        // and shows nothing.
                        if (code == 0) {
                            fetchedFormats.clear();
                            JSONArray responseData = response.getJSONArray("data");
                            DebugLog.logError(TAG, "Response Length: " + responseData.length());
                            // Each entry needs Value, Description and ID; a missing key throws
                            // JSONException, which ends the loop and shows the invalid-response
                            // alert, and formats stays unchanged because entries were only in
                            // fetchedFormats.
                            for (int i = 0; i < responseData.length(); i++) {
                                PreferredDateFormatDetail format = new PreferredDateFormatDetail();
                                JSONObject pos = responseData.getJSONObject(i);

                                format.setValue(pos.getString("Value"));
                                format.setDescription(pos.getString("Description"));
                                format.setID(pos.getInt("ID"));

                                fetchedFormats.add(format);
                            }
                            formats.addAll(fetchedFormats);

                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showAlertDialog(PreferredDateFormat.this, getString(R.string.alert_msg_invalid_response));
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    DebugLog.logError(TAG, "Date Format Activity: " + error.getMessage());
                   AppUtils.showAlertDialog(PreferredDateFormat.this,getString(R.string.alert_msg_invalid_response));

                }
            };


            // Closed by both listeners, on success and on failure alike.
            showDefaultProgressDialog();
            DateFormatRequest dateFormatRequest = new DateFormatRequest(jsonObject, jsonObjectListener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(dateFormatRequest);
        }
    }

    @Override
    protected void showNoInternetDialog() {
        final AlertDialog alertDialog = createNoInternetDialog();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                        // Still offline, the dialog reopens, so retries continue until a
                        // connection appears.
                        if (!NetworkUtils.isNetworkAvailable(PreferredDateFormat.this)) {
                            showNoInternetDialog();
                        } else {
                            loadDateFormats();
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

}
