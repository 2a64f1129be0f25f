/*
 * Lists price-basis options fetched from the server and returns the one tapped to the calling
 * activity. onCreate reads the item chosen earlier from the intent extras and sets up the toolbar,
 * progress views and recycler. It then calls fetchPriceBasedOn, whose response replaces the
 * contents of priceBasedOnList through Gson. A tap puts the chosen PriceBasedOn into a result
 * intent under the same "price_based_on" key and finishes with an exit animation.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.R;
import com.prirozo.adapters.PriceBasedOnAdapter;
import com.prirozo.models.PriceBasedOn;
import com.prirozo.request.RequestManager;
import com.prirozo.request.TokenOnlyStringRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceBasedOnActivity extends BaseActivity implements PriceBasedOnAdapter.OnItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view_price_based_on)
    RecyclerView recyclerView;

    private PriceBasedOnAdapter adapter;
    private List<PriceBasedOn> priceBasedOnList;

    private PriceBasedOn selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_based_on);
        ButterKnife.bind(this);

        // Runs before setupRecycler so the adapter receives the preselected item; the item stays
        // null when the intent carries no extras.
        loadSelectedItem();
        setupToolbar();
        setupProgressBar();

        // Created before setupRecycler because the adapter is built around this instance, which
        // later responses clear and refill rather than replace.
        priceBasedOnList = new ArrayList<>();

        setupRecycler();
        fetchPriceBasedOn();
    }

    private void loadSelectedItem() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectedItem = bundle.getParcelable("price_based_on");
        }
    }

    private void setupProgressBar() {
        bindProgressViews(R.id.progress_bar, R.id.recycler_view_price_based_on);
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.title_activity_price_based_on));
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new PriceBasedOnAdapter(this, priceBasedOnList, selectedItem);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    private void fetchPriceBasedOn() {
        checkInternetConnection();
        showLoadingView();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // data is read before code is tested, so a response without a data array
                    // throws JSONException and ends in the invalid-response toast even when code
                    // is nonzero.
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    if (code == 0) {
                        Type listType = new TypeToken<List<PriceBasedOn>>() {
                        }.getType();
                        Gson gson = new Gson();
                        if (priceBasedOnList != null) {
                            priceBasedOnList.clear();
                            List<PriceBasedOn> list = gson.fromJson(dataArray.toString(), listType);
                            priceBasedOnList.addAll(list);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showInvalidResponseToast();
                }
                // Runs after success, a nonzero code or a parse error alike, so the loading view
                // is replaced once any response arrives.
                showContentView();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showContentView();
                showInvalidResponseToast();
            }
        };

        TokenOnlyStringRequest tokenOnlyStringRequest = new TokenOnlyStringRequest(this, listener, errorListener);

        RequestManager.getInstance(this).addToRequestQueue(tokenOnlyStringRequest);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();

        // position indexes priceBasedOnList, the list the adapter shows; the key is the same one
        // loadSelectedItem reads.
        bundle.putParcelable("price_based_on", priceBasedOnList.get(position));

        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);

        finish();
        // Called right after finish so this exit animation replaces the default transition.
        overridePendingTransition(R.anim.stable, R.anim.exit_to_left);
    }
}
