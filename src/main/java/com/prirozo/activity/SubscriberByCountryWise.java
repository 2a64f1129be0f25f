/*
 * Shows which subscribers from one country liked a sticker, and opens a subscriber's profile page
 * when a row is tapped. onCreate reads the intent extras to set the title and a like-count
 * subtitle, attaches the adapter to the shared subscribers list, and then calls fetchSubscribers.
 * That method queues a CountryStickerRequest under a progress dialog. A response with code 0
 * refills the same list in place and notifies the adapter.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.R;
import com.prirozo.adapters.SubscriberByCountryWiseAdapter;
import com.prirozo.models.SubscriberByCountryWiseDetails;
import com.prirozo.request.CountryStickerRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subscribers of one country who liked a sticker, opened from LikedByCountryWise with
 * "countryID", "countryName", "count" and the sticker's "myid". "View profile" opens a
 * subscriber's page in LikesWebView.
 */
public class SubscriberByCountryWise extends BaseActivity {

    private static final String TAG = SubscriberByCountryWise.class.getSimpleName();

    /**
     * The adapter is given this list object itself, and it is never reassigned, so refilling it in
     * place is what the adapter displays.
     */
    private ArrayList<SubscriberByCountryWiseDetails> subscribers = new ArrayList<>();
    private SubscriberByCountryWiseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriber_by_country_wise);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUp(true);
        Intent intent = getIntent();
        String count = intent.getStringExtra("count");
        setActionBarTitle(intent.getStringExtra("countryName"));
        // This compares strings, so "1" gives "1 Like", while "3" gives "3 Likes".
        setActionBarSubtitle(count + ("1".equals(count) ? " Like" : " Likes"));

        RecyclerView recycler = (RecyclerView) findViewById(R.id.subscriber_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscriberByCountryWiseAdapter(subscribers, this);
        adapter.setOnItemClickListener(new SubscriberByCountryWiseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent profile = new Intent(SubscriberByCountryWise.this, LikesWebView.class);
                // position indexes subscribers, the same list the adapter binds, so the row tapped
                // and the website read match.
                profile.putExtra("EXTRA_MESSAGE", subscribers.get(position).getWebsite());
                startActivity(profile);
            }
        });
        recycler.setAdapter(adapter);
        // The fetch runs after the adapter is attached, so notifyDataSetChanged reaches a bound
        // list.
        fetchSubscribers(intent.getStringExtra("myid"), intent.getStringExtra("countryID"));
    }

    private void fetchSubscribers(String stickerId, String countryId) {
        // With no network, no progress dialog is shown and no request is queued.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showNoInternetDialog();
            return;
        }
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Subscribers By Country Response: " + response.toString());
                try {
                    // Any other code leaves the list as it was, with the dialog hidden and no
                    // message; a JSON error is only printed.
                    if (response.getInt("code") == 0) {
                        ArrayList<SubscriberByCountryWiseDetails> fetched = new Gson().fromJson(
                                response.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<SubscriberByCountryWiseDetails>>(){}.getType());
                        // Clearing first makes a repeated fetch replace the rows instead of
                        // appending duplicates.
                        subscribers.clear();
                        subscribers.addAll(fetched);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Subscribers By Country Error: " + error.getMessage());
                AppUtils.showAlertDialog(SubscriberByCountryWise.this, getString(R.string.alert_msg_invalid_response));
            }
        };
        // The dialog is shown before queueing because both listeners hide it.
        showDefaultProgressDialog();
        RequestManager.getInstance(this).addToRequestQueue(new CountryStickerRequest(
                CountryStickerRequest.buildCountryParams(this, stickerId, countryId), listener, errorListener));
    }
}
