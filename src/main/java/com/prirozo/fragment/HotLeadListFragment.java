/*
 * Shows a paged, pull-to-refresh list of hot leads fetched over Volley, optionally limited by the
 * TYPE argument to one filter id. loadLeads requests the slice starting at a given offset; the
 * response handler appends each lead after a date header row into the shared leads list the
 * adapter displays, advances offset, and sets endReached when a page comes back short. The scroll
 * listener asks for the next slice as the end nears, and a swipe resets offset to 0. The loading
 * flag keeps scrolling from stacking requests, and requestGeneration makes answers to superseded
 * requests be dropped.
 */
package com.prirozo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.HotLeadsListingAdapter;
import com.prirozo.request.RequestManager;
import com.prirozo.request.HotLeadListRequest;
import com.prirozo.models.hotLeadsListing.Hotlead;
import com.prirozo.models.hotLeadsListing.RootObject;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotLeadListFragment extends Fragment {

    private Context             context;
    String                      type;
    @BindView(R.id.content)
    RelativeLayout              content;
    @BindView(R.id.frameNoContent)
    FrameLayout                 noContent;
    private RecyclerView        recyclerView;
    private SwipeRefreshLayout  swipeRefresh;
    private ProgressBar         progressBar;

    /**
     * Holds both header rows (view type 1) and lead rows; the adapter receives this same list, so
     * it is changed in place and never reassigned.
     */
    private ArrayList<Hotlead>   leads  = new ArrayList<>();
    private HotLeadsListingAdapter adapter;

    /**
     * Requested page size; a reply whose lead count is not a multiple of it is taken as the last
     * page.
     */
    private final int pageSize = 6;
    private int page     = 1;

    private boolean productOnly  = false;
    private boolean serviceOnly = false;
    private JSONArray filterIds;

    /**
     * The next slice is requested once the last visible position is within this many rows of the
     * end of the list.
     */
    private int threshold = 2;
    /**
     * Number of leads received since the last reset, header rows excluded; sent as the start of
     * the next request.
     */
    private int offset = 0;
    /**
     * Starts true so scroll events before the first reply cannot start a second request.
     */
    private boolean loading = true;
    private boolean endReached = false;
    /**
     * Bumped by every loadLeads call; each callback keeps its own value and ignores itself once a
     * newer request has started.
     */
    private int requestGeneration = 0;
    private int lastVisible;
    private int firstVisible;

    /**
     * The type should be "All", "Product" or "Service"; applyTypeFilter reads it back in onCreate.
     */
    public static HotLeadListFragment newInstance(String type) {

        HotLeadListFragment fragment = new HotLeadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTypeFilter();
    }

    private void applyTypeFilter() {
        // The TYPE argument must be present, since a switch on a null String throws
        // NullPointerException; any unlisted value leaves both flags false, the same as "All".
        type = getArguments().getString("TYPE");

        switch (type) {
            case "All":
                productOnly = false;
                serviceOnly = false;
                break;
            case "Product":
                productOnly = true;
                serviceOnly = false;
                break;
            case "Service":
                productOnly = false;
                serviceOnly = true;
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotleads_fragment, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        // Only content and noContent are bound through ButterKnife; these three views are looked
        // up directly.
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefresh = view.findViewById(R.id.swipeToRefresh);
        progressBar = view.findViewById(R.id.pbHeaderProgress);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));

        setupList();

        if (leads != null) {
            // Fetches the first page only when nothing has been received yet, so a recreated view
            // keeps the leads already held.
            if (offset <= 0) {
                loadLeads(offset, true);
            }
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes loadLeads clear the list and endReached before fetching.
                offset = 0;
                loadLeads(offset, true);
            }
        });

        return view;
    }

    private void setupList() {

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new HotLeadsListingAdapter(context, leads);
        recyclerView.setAdapter(adapter);

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // firstVisible receives the total item count, header rows included, and
                // lastVisible the position of the last row on screen.
                firstVisible = layoutManager.getItemCount();
                lastVisible = layoutManager.findLastVisibleItemPosition();

                // Example: with 10 rows and the last visible at position 8, 10 <= 8 + 2, so the
                // next slice is requested; nothing is requested while a request is pending or
                // after a short page.
                if (!loading && !endReached && firstVisible <= lastVisible + threshold) {

                    loadLeads(offset, false);
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

    }

    private void updateEmptyState() {
        if (leads.size() > 0) {
            noContent.setVisibility(View.GONE);
        } else {
            try {
                // Adds the empty-state child fragment only if the container holds none yet; errors
                // from the transaction are printed and ignored.
                if (getChildFragmentManager().findFragmentById(R.id.frameNoContent) == null) {
                    EmptyStateFragment fragment = EmptyStateFragment.newInstance(5);
                    getChildFragmentManager().beginTransaction().replace(R.id.frameNoContent, fragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            noContent.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showRefresh(boolean refresh) {
        swipeRefresh.setRefreshing(refresh);
    }

    private void loadLeads(int offset, boolean showRefresh) {
        // A fresh load clears the list before the reply arrives, so a failed or non-zero-code
        // reply leaves it empty and the empty state shows.
        if (offset == 0) {
            endReached = false;
            leads.clear();
        }

        showRefresh(showRefresh);
        noContent.setVisibility(View.GONE);

        loading = true;
        // Captured by the callbacks below; any later loadLeads call makes this request's reply
        // stale.
        final int generation = ++requestGeneration;
        // Rebuilt per request: empty for All, one id for Product or Service.
        filterIds = new JSONArray();

        if (productOnly) {
            filterIds.put(15001);
        }

        if (serviceOnly) {
            filterIds.put(15004);
        }

        String token = AppPreferences.getAccessToken(getActivity());
        // The offset parameter shadows the field here, so the request starts at the value passed
        // in.
        JSONObject params = HotLeadListRequest.buildCategoryBody(token, offset, pageSize, filterIds, "");

        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply to a superseded request is dropped without touching the list or flags,
                // which belong to the newer request.
                if (generation != requestGeneration) return;
                handleResponse(response);
            }

            public void handleResponse(JSONObject response) {
                DebugLog.logDebug("HotleadsFragment", "Hot Leads Sticker Response: " + response.toString());

                try {
                    // Only code 0 is parsed; any other code goes straight to the finally block.
                    int responseCode = response.getInt("code");
                    if (responseCode == 0) {

                        //Update the leads Array

                        RootObject obj = new GsonBuilder().create().fromJson(response.toString(), RootObject.class);

                        if (obj.getData() != null) {

                            ArrayList<Hotlead> tempList = new ArrayList<>();
                            // Counts leads only, so header rows do not shift the next start;
                            // example: offset 6 plus 6 received gives 12.
                            HotLeadListFragment.this.offset = HotLeadListFragment.this.offset + obj.getData().getHotleads().size();
                            Hotlead head;

                            tempList.addAll(obj.getData().getHotleads());

                            if (tempList.size() > 0) {
                                // With pageSize 6, replies of 6 or 12 leads keep paging and 4
                                // marks the end; an empty reply does not set endReached.
                                if (tempList.size() % pageSize != 0) {
                                    endReached = true;
                                }
                            }

                            for (Hotlead headers : tempList) {

                                head = new Hotlead();
                                head.setViewType(1);
                                head.setDate(AppUtils.formatRelativeDate(headers.getDatetimestamp()));
                                head.setDatetimestamp(headers.getDatetimestamp());
                                // Each lead is preceded by a header holding its relative date,
                                // skipped when the list already contains one equal by Hotlead's
                                // equals.
                                if (!leads.contains(head))
                                    leads.add(head);

                                leads.add(headers);
                            }

                        }

                        if (adapter == null) {
                            setupList();
                        } else {
                            refreshAdapter();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, a non-zero code or a parse error alike, so both progress
                    // indicators stop and the empty state is rechecked.
                    updateEmptyState();
                    showRefresh(false);
                    progressBar.setVisibility(View.GONE);
                }


                // Cleared only after the list is updated, so scrolling cannot request another
                // slice mid-update.
                loading = false;
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                // The stack trace prints even for a stale request, but only the current request
                // resets the indicators and the loading flag.
                if (generation != requestGeneration) return;
                progressBar.setVisibility(View.GONE);
                showRefresh(false);
                loading = false;
                updateEmptyState();
            }
        };

        HotLeadListRequest stickerCategoryListRequest = new HotLeadListRequest(params, listener, errorListener);
        RequestManager.getInstance(getActivity()).addToRequestQueue(stickerCategoryListRequest);
    }

    /**
     * Does nothing until the view and its layout manager exist.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, 0);
            }
        }
    }

}
