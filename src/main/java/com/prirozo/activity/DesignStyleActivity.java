/*
 * Shows a list of design styles fetched from the server and returns the one the user taps to the
 * activity that started it. onCreate reads any earlier choice from the "design_style" extra,
 * builds the list, hands the list and that choice to a StickerStyleAdapter, then queues the fetch.
 * The response listener refills that same list in place and notifies the adapter, while errors
 * close the progress dialog and show the glitch dialog. onStop cancels the request, and onStart
 * fetches again only if that cancel left the list empty.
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
import com.prirozo.adapters.StickerStyleAdapter;
import com.prirozo.request.DesignStyleListRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.models.DesignStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesignStyleActivity extends BaseActivity implements StickerStyleAdapter.ItemClickListener {

    @BindView(R.id.recycler_view_design_style)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private StickerStyleAdapter adapter;
    private List<DesignStyle> designStyles;

    private DesignStyleListRequest request;
    private DesignStyle selectedStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_style);

        // Binding comes first so that toolbar and recyclerView exist for setupToolbar and
        // setupRecycler.
        ButterKnife.bind(this);
        // This runs before setupRecycler so the adapter receives the earlier chosen style, or null
        // when no extras were passed.
        loadExtras();
        setupToolbar();
        setupViews();
        // The list must exist before setupRecycler, because the adapter keeps this instance and
        // handleResponse clears and refills it rather than replacing it.
        designStyles = new ArrayList<>();
        setupRecycler();
        requestDesignStyles();
    }

    private void loadExtras() {
        Bundle bundle= getIntent().getExtras();
        if (bundle!=null){
            selectedStyle= bundle.getParcelable("design_style");
        }
    }

    private void setupViews() {
        toggleViews(R.id.progress_bar, R.id.recycler_view_design_style);
    }

    /**
     * Hides the first view and shows the second.
     */
    private void toggleViews(int hiddenViewId, int shownViewId) {
        findViewById(hiddenViewId).setVisibility(View.GONE);
        findViewById(shownViewId).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the list; the progress dialog stands for the loading state.
     */
    private void resetViews() {
        toggleViews(R.id.progress_bar, R.id.recycler_view_design_style);
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle(getString(R.string.title_design_style));
    }

    private void setupRecycler() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        adapter= new StickerStyleAdapter(this,designStyles,selectedStyle);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
    }

    private void requestDesignStyles() {
        resetViews();
        showDefaultProgressDialog();
        Response.Listener<String> listener= new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                try {
                    JSONObject jsonObject= new JSONObject(response);
                    int code= jsonObject.getInt("code");
                    // data is read before code is checked, so a reply with a nonzero code but no
                    // "data" array throws and shows the glitch dialog. A nonzero code with data
                    // leaves the list unchanged and shows nothing.
                    JSONArray jsonArray= jsonObject.getJSONArray("data");
                    if (code==0){
                        List<DesignStyle> styles= DesignStyleListRequest.parseDesignStyles(jsonArray);
                        if (designStyles!=null && styles!=null){
                            designStyles.clear();
                            designStyles.addAll(styles);
                        }
                        if (adapter!=null)
                            adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // The return skips the hideProgressDialog below, which this branch has already
                    // called.
                    e.printStackTrace();
                    hideProgressDialog();
                    showTemporaryGlitchDialog();
                    return;
                }
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideProgressDialog();
                showTemporaryGlitchDialog();
            }
        };

        request= new DesignStyleListRequest(this, listener, errorListener);
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onItemClick(int pos) {
        Intent intent = new Intent();
        Bundle bundle= new Bundle();
        // pos indexes designStyles, the same list the adapter displays.
        selectedStyle= designStyles.get(pos);
        // This is the same key loadExtras reads, so the caller can pass this result back in to
        // preselect it next time.
        bundle.putParcelable("design_style", selectedStyle);
        intent.putExtras(bundle);
        // The result is set before finish so that it is delivered to the caller.
        setResult(RESULT_OK,intent);
        finish();
        overridePendingTransition(R.anim.stable, R.anim.exit_to_left);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The request from onCreate is not cancelled yet, so the first onStart does not fetch
        // twice. Volley marks a request cancelled even after it has delivered, so a load that
        // filled the list is not refetched; an empty or failed load is retried on every restart.
        if (request!=null && request.isCanceled() && designStyles.isEmpty())
            requestDesignStyles();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (request!=null) {
            // Cancelling stops Volley from delivering to either listener, so the dialog must be
            // hidden here or it would stay up.
            request.cancel();
            hideProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectedStyle=null;
    }


}
