/*
 * Shows a list of users in a RecyclerView with pull-to-refresh, fetching it with the stored access
 * token through a request queued on RequestManager and reading a JSON reply that carries a numeric
 * code. onCreate binds views, then setupToolbar chains into recycler setup and the first load, so
 * all views must be bound before that call. Each successful reply changes userList in place and
 * re-attaches the adapter, and updateEmptyState swaps between the list and an empty-state
 * fragment. A static needsRefresh flag, cleared whenever a reply arrives, makes onResume reload
 * while it is true.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.UsersAdapter;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.fragment.EmptyStateFragment;
import com.prirozo.models.UserListDetails;
import com.prirozo.request.RequestManager;
import com.prirozo.request.UserListRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsersActivity extends BaseActivity {
    private static final String TAG = UsersActivity.class.getSimpleName();
    private Context context;
    /**
     * Because it is static, the flag is shared by every instance and outlives the activity;
     * onResume reloads while it is true and the success listener resets it.
     */
    public static boolean needsRefresh = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    @BindView(R.id.frameNoContent)
    FrameLayout noContent;
    @BindView(R.id.recyclerViewUser)
    RecyclerView userRecycler;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;


    /**
     * One list instance is kept for the activity's lifetime and changed with clear and addAll
     * rather than replaced; editUser indexes into it by adapter position.
     */
    private ArrayList<UserListDetails> userList = new ArrayList<>();
    /**
     * This stays null unless the delayed hint below found the info view, so the menu handler
     * checks it.
     */
    private ShakeAnimator infoTip;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_users);
        ButterKnife.bind(this);
        context = this;
        setupToolbar();

        // The hint shows only until the preference says the info screen was viewed. After 1200 ms
        // the info item is looked up, and if findViewById returns null nothing shakes and infoTip
        // stays null.
        if (!AppPreferences.isUserInformationViewed(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View v = findViewById(R.id.info);
                    if (v != null) {
                        infoTip = new ShakeAnimator(v);
                        infoTip.shake();
                    }
                }
            }, 1200);
        }
    }

    /**
     * Besides the toolbar, this starts recycler setup and the first load with the spinner, so
     * calling it twice would send a second request.
     */
    private void setupToolbar() {
        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.navmenu_user));
        enableHomeUp(true);

        setupRecycler();
        loadUsers(true);
    }

    private void setupSwipeRefresh() {
        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent));
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts the load without forcing the spinner, since the pull gesture
                // already shows the layout's own indicator.
                loadUsers(false);
            }
        });
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false);
        userRecycler.setLayoutManager(layoutManager);
        // The adapter is created here but attached only in loadUsers' response listener. The list
        // is still empty at this point, so updateEmptyState shows the empty view, which loadUsers
        // then hides at once.
        adapter = new UsersAdapter(context, userList);
        updateEmptyState();
        setupSwipeRefresh();
    }

    private void updateEmptyState() {
        // With any users, the empty container is hidden. When the list is empty, the fragment is
        // added only if the container has none yet, so repeated calls don't replace it; the same 8
        // is passed as openFrom for the info screen.
        if (userList.size() > 0) {
            noContent.setVisibility(View.GONE);
        } else {
            if (getSupportFragmentManager().findFragmentById(R.id.frameNoContent) == null) {
                EmptyStateFragment emptyFragment = null;
                try {
                    emptyFragment = EmptyStateFragment.newInstance(8);
                    getSupportFragmentManager().beginTransaction().replace(
                            R.id.frameNoContent, emptyFragment).commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            noContent.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.users_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled cases still fall through to super's return value; the home/up button is
        // handled by onSupportNavigateUp in BaseActivity.
        switch (item.getItemId()) {

            case R.id.info:
                if (infoTip != null) {
                    infoTip.finishShaking();
                }

                Intent infoIntent = new Intent(context,
                        InformationActivity.class);
                infoIntent.putExtra("openFrom", 8);
                startActivity(infoIntent);
                break;

            case R.id.add_user:
                Intent gotoAddUserIntent = new Intent(context, UserAddActivity.class);
                // mode false opens UserAddActivity without a user, while editUser passes true plus
                // the selected user under userDetails.
                gotoAddUserIntent.putExtra("mode", false);
                startActivity(gotoAddUserIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void editUser(int adapterPosition) {
        Intent intent = new Intent(context, UserAddActivity.class);
        intent.putExtra("mode", true);
        // adapterPosition must be a valid index into userList; a position from before a reload
        // that shrank the list throws IndexOutOfBoundsException.
        intent.putExtra("userDetails", userList.get(adapterPosition));
        startActivity(intent);
    }

    private void loadUsers(boolean showSpinner) {
        // Only the first load passes true; pull-to-refresh and onResume reloads pass false.
        if (showSpinner)
            swipeToRefresh.setRefreshing(true);

        // The empty view is hidden while a request is in flight; the response's finally block or
        // the error listener decides whether it returns.
        noContent.setVisibility(View.GONE);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                DebugLog.logError(TAG, "User List Response: " + response);
                // The flag is cleared for any reply that reaches this listener, even one that then
                // fails to parse.
                needsRefresh = false;
                swipeToRefresh.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Code 0 replaces the list with the data array; code 2 empties it; any other
                    // code leaves it unchanged. For example, a reply with code 2 clears userList,
                    // and the finally block re-attaches the adapter so the RecyclerView redraws
                    // empty and the empty view is shown.
                    if (jsonObject.getInt("code") == 0) {
                        JSONArray contactList = jsonObject.getJSONArray("data");
                        // clear runs before parsing, so an exception thrown from parseUserList
                        // leaves the list empty rather than unchanged.
                        userList.clear();
                        userList.addAll(UserListRequest.parseUserList(contactList));
                        adapter.notifyDataSetChanged();
                        userRecycler.setAdapter(adapter);
                    } else if (jsonObject.getInt("code") == 2) {
                        userList.clear();
                    }


                } catch (Exception e) {
                    // a malformed response leaves the list as it was
                    DebugLog.logError(TAG, "User List Parse Error: " + e.getMessage());
                } finally {
                    // finally runs on every path, including parse errors, so the adapter is always
                    // attached and the empty state always refreshed.
                    userRecycler.setAdapter(adapter);
                    updateEmptyState();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the list is untouched; the empty view reappears only if the
                // list was already empty, because loadUsers hid it before the request.
                swipeToRefresh.setRefreshing(false);
                updateEmptyState();
                DebugLog.logError(TAG, "User List Error: " + error.getMessage());
            }
        };

        UserListRequest request = new UserListRequest(AppPreferences.getAccessToken(context),
                listener, errorListener);
        // The request is added to a queue shared through RequestManager.getInstance, and its
        // listeners run later on reply.
        RequestManager.getInstance(context).addToRequestQueue(request);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // If the flag is already true when the activity is first created, this runs right after
        // onCreate's own load, so two requests go out.
        if (needsRefresh) {
            loadUsers(false);
        }
    }
}
