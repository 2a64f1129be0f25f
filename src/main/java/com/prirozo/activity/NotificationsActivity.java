/*
 * Shows the user's notifications in a list that pages in more items on scroll and reloads from the
 * start on swipe-to-refresh. fetchNotifications queues a NotificationListRequest whose offset is
 * loadedCount, and the success listener merges the parsed page into the notifications list before
 * setupRecyclerView shows it. loadedCount, requestPending and request are shared by the listeners
 * and the lifecycle callbacks. onStop cancels the in-flight request, and onRestart re-issues it if
 * it never finished, while onRefresh resets the offset to zero so the next response replaces the
 * list.
 */
package com.prirozo.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.NotificationsAdapter;
import com.prirozo.models.MyNotification;
import com.prirozo.request.NotificationListRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.DebugLog;
import com.prirozo.util.EndlessScrollListener;
import com.prirozo.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = NotificationsActivity.class.getSimpleName();

    @BindView(R.id.recycler_view_notifications)
    RecyclerView recyclerView;

    @BindView(R.id.linNoContent)
    LinearLayout txtNoNotification;

    @BindView(R.id.swiperefresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private EndlessScrollListener scrollListener;
    private NotificationsAdapter adapter;
    private List<MyNotification> notifications = new ArrayList<>();

    /**
     * Offset sent with each request and reset to notifications.size() after every response; for
     * example, after a first page of 10 the next request asks from offset 10.
     */
    private int loadedCount = 0;
    private int pageSize = 10;

    private NotificationListRequest request;
    /**
     * Set when a request is queued and cleared by either listener, so it stays true only if the
     * request was cancelled before answering.
     */
    private boolean requestPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ButterKnife.bind(this);

        setupToolbar();

        // The fetch runs before the refresh listener is attached, which is safe because the
        // listener is only read when the user swipes.
        fetchNotifications();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void showEmptyView(boolean show) {
        if (show) {
            txtNoNotification.setVisibility(View.VISIBLE);
        } else {
            txtNoNotification.setVisibility(View.GONE);
        }
    }

    private void showRefreshing(boolean show){
        swipeRefreshLayout.setRefreshing(show);
    }

    private void setupToolbar() {
        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.title_activity_notifications));
        enableHomeUp(true);
    }

    /**
     * The first call creates the adapter, the layout manager and the endless-scroll listener. Any
     * later call only calls notifyDataSetChanged after the list has changed in place.
     */
    private void setupRecyclerView() {
        if (adapter == null) {
            adapter = new NotificationsAdapter(this, notifications);
            LinearLayoutManager llManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(llManager);
            recyclerView.setAdapter(adapter);

            // When EndlessScrollListener decides the end of the list is near, onLoadMore fetches
            // the next page at the current loadedCount offset.
            scrollListener = new EndlessScrollListener(llManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    DebugLog.logDebug(TAG, "page = " + page + " total = " + totalItemsCount);
                    loadNextPage();
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void updateEmptyView() {
        if (notifications!=null && notifications.size()>0) {
            showEmptyView(false);
        } else {
            showEmptyView(true);
        }
    }

    private void loadNextPage() {
        fetchNotifications();
    }

    private void fetchNotifications() {
        DebugLog.logDebug(TAG, "getNotifications called");
        // The blocking dialog appears only for a first load that was not started by a swipe; paged
        // loads and swipe refreshes skip it, and a swipe refresh already shows its own spinner.
        if (loadedCount == 0 && !swipeRefreshLayout.isRefreshing()) {
            showDefaultProgressDialog();
        }

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String responseString) {
                parseResponse(responseString);
            }

            public void parseResponse(String responseString) {
                try {
                    JSONObject rootObj = new JSONObject(responseString);
                    int code = JsonUtils.optIntWithDefault(rootObj, "code", -1);
                    JSONArray dataObj = JsonUtils.optJSONArray(rootObj, "data");
                    // Only code 0 changes the list. Any other code, or a missing code read as -1,
                    // leaves the current items in place.
                    if (code == 0) {
                        if (dataObj != null) {
                            List<MyNotification> list = NotificationListRequest.parseNotifications(dataObj);
                            // A fresh load (offset 0) replaces the current list
                            if (loadedCount == 0) {
                                notifications.clear();
                            }
                            if (list != null)
                                notifications.addAll(list);
                            loadedCount = notifications.size();
                            DebugLog.logDebug(TAG, "size = " + notifications.size());
                        }

                        setupRecyclerView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                // This runs after both a successful parse and a JSONException, so the offset,
                // pending flag, empty view and spinners are always reset.
                loadedCount = notifications.size();
                requestPending = false;
                updateEmptyView();
                hideProgressDialog();
                showRefreshing(false);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                loadedCount = notifications.size();
                requestPending = false;
                updateEmptyView();
                hideProgressDialog();
                showRefreshing(false);
            }
        };

        request = new NotificationListRequest(this, loadedCount, successListener, errorListener);
        requestPending = true;
        RequestManager.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop cancelled the request while it was still pending. The fetch is repeated with the
        // same offset, and any leftover progress dialog is hidden first.
        if (requestPending) {
            hideProgressDialog();
            fetchNotifications();
        }
    }

    @Override
    public void onRefresh() {
        // The old request is cancelled so that a page at the old offset is not appended after the
        // reset.
        if (request != null) {
            request.cancel();
        }
        // A zero offset makes the success listener clear the list before it adds the fresh first
        // page.
        loadedCount = 0;
        fetchNotifications();
    }
}
