/*
 * Shows how many likes one sticker received in each country and opens that country's subscriber
 * list when a row is tapped. onCreate reads the sticker from the intent, sets up the RecyclerView
 * over displayedList and then, if online, queues a CountryLikeRequest through RequestManager with
 * a progress dialog showing. The success listener parses the "like" array into fetchedList, totals
 * the likes into the title, copies the rows into displayedList and refreshes the adapter; the
 * error listener shows an alert. Both listeners hide the dialog.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.CountryWiseLikeAdapter;
import com.prirozo.models.CountryWiseDetails;
import com.prirozo.models.HomeStickerDetails;
import com.prirozo.request.CountryLikeRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikedByCountryWise extends BaseActivity {

    private static final String TAG = LikedByCountryWise.class.getSimpleName();

    @BindView(R.id.country_wise_like_recycler)
    RecyclerView country_wise_like_recycler;

    private RecyclerView.LayoutManager layoutManager;
    private CountryWiseLikeAdapter adapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * displayedList is the list the adapter renders; rows are parsed into fetchedList first and
     * copied over only after the whole array parses, so a JSONException midway leaves the shown
     * rows as they were.
     */
    private ArrayList<CountryWiseDetails> displayedList = new ArrayList<>();
    private ArrayList<CountryWiseDetails> fetchedList = new ArrayList<>();
    private String stickerId, imageUrl;
    private HomeStickerDetails stickerDetails;
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liked_by_country_wise);
        ButterKnife.bind(this);
        setToolbar(toolbar);
        enableHomeUp(true);
        // Overwritten by loadStickerDetails on the next line and again with the like total once
        // the response arrives.
        setActionBarTitle(getString(R.string.likes));
        loadStickerDetails();
        // setupRecycler runs before the request is queued so adapter exists when the response
        // calls notifyDataSetChanged.
        setupRecycler();
        fetchCountryWiseLikes();
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Only the first call creates the adapter and attaches it and the layout manager; later
        // calls just refresh the existing adapter.
        if(adapter == null){
            adapter = new CountryWiseLikeAdapter(displayedList, this);
            country_wise_like_recycler.setLayoutManager(layoutManager);
            country_wise_like_recycler.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        setupItemClick();
    }

    public void loadStickerDetails(){
        Intent intent = getIntent();
        // The intent must carry extras holding a HomeStickerDetails under "sticker_details"; its
        // id and image URL are kept for the request and for the extras passed on a row tap.
        stickerDetails = (HomeStickerDetails) intent.getExtras().getSerializable("sticker_details");
        isShow = intent.getExtras().getBoolean("is_show");
        setActionBarTitle("Like for " + stickerDetails.getStickerName());
        // Brand and country are joined with a bare comma, so brand "B" and country "C" give "B,C".
        setActionBarSubtitle(stickerDetails.getBrand() + "," + stickerDetails.getCountry());
        stickerId = stickerDetails.getId();
        imageUrl = stickerDetails.getImageUrl();
    }

    private void fetchCountryWiseLikes() {
        // Offline, only the dialog is shown: no request is sent and the list stays empty.
        if(!NetworkUtils.isNetworkConnected(LikedByCountryWise.this)){
            showNoInternetDialog();
        }else{
            JSONObject params = CountryLikeRequest.buildLikeParams(this, stickerId);
            Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    DebugLog.logError(TAG, "Liked By Country Wise Sticker Response: " + response.toString());
                    try {
                        // Only code 0 is handled; any other code, or data equal to "null" in any
                        // letter case, leaves the list and title unchanged.
                        if(response.getInt("code") == 0){
                            // getString returns "null" for a JSON null, so this catches both a
                            // null value and the literal text.
                            if(!response.getString("data").equalsIgnoreCase("null")) {
                                fetchedList.clear();
                                JSONArray data = response.getJSONObject("data").getJSONArray("like");
                                DebugLog.logError(TAG, "Response Length: " + data.length());
                                int likesCount = 0;
                                for(int i = 0; i < data.length(); i++){
                                    CountryWiseDetails countryWiseDetails = new CountryWiseDetails();
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    countryWiseDetails.setId(jsonObject.getString("id"));
                                    countryWiseDetails.setCountryname(jsonObject.getString("CountryName"));
                                    countryWiseDetails.setLikes(jsonObject.getString("liked"));
                                    countryWiseDetails.setFlag(jsonObject.getString("Flag"));
                                    fetchedList.add(countryWiseDetails);
                                    // Each row's "liked" string is parsed and summed; rows liking
                                    // "3" and "2" give 5, titled "5 Likes for " plus the sticker
                                    // name, while a total of exactly 1 gives "1 Like for ".
                                    likesCount = likesCount + Integer.valueOf(countryWiseDetails.getLikes()).intValue();
                                }
                                setActionBarTitle(likesCount + (likesCount == 1 ? " Like for " : " Likes for ") + stickerDetails.getStickerName());
                                displayedList.clear();
                                displayedList.addAll(fetchedList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }finally {
                        // Runs after success, a non-zero code or a parse failure alike, so the
                        // dialog opened before queueing is closed in each case.
                        hideProgressDialog();
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        DebugLog.logError(TAG, "Liked Activity Sticker Error: " + error.getMessage());
                        AppUtils.showAlertDialog(LikedByCountryWise.this,
                                getString(R.string.alert_msg_invalid_response));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }finally {
                        hideProgressDialog();
                    }
                }
            };

            // Shown before queueing; each listener hides it in its finally block.
            showDefaultProgressDialog();
            CountryLikeRequest countryLikeRequest = new CountryLikeRequest(params, responseListener, errorListener);
            RequestManager.getInstance(LikedByCountryWise.this).addToRequestQueue(countryLikeRequest);
        }
    }

    private void setupItemClick() {
        if(adapter != null){
            adapter.setOnItemClickListener(new CountryWiseLikeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent1;
                    CountryWiseDetails canAdapter;
                    // Only taps reported with the country_id view act; any other view id is
                    // ignored.
                    switch (view.getId()){
                        case R.id.country_id:
                            // position indexes displayedList, the same list the adapter renders.
                            canAdapter = displayedList.get(position);
                            intent1 = new Intent(getApplicationContext(), SubscriberByCountryWise.class);
                            String countryID = canAdapter.getId();
                            String countryName = canAdapter.getCountryname();
                            // The country, sticker and like count go out under these keys, with
                            // "count" kept as the server's string.
                            intent1.putExtra("countryID", countryID);
                            intent1.putExtra("myimg", imageUrl);
                            intent1.putExtra("myid", stickerId);
                            intent1.putExtra("countryName", countryName);
                            intent1.putExtra("count",canAdapter.getLikes());
                            startActivity(intent1);
                            break;
                    }
                }
            });
        }
    }
}
