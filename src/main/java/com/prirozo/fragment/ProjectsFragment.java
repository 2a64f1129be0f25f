/*
 * Shows the user's projects in a vertical list, fetched from the server each time the fragment
 * resumes or the user swipes to refresh. loadProjects queues a ProjectListRequest; its success
 * listener parses the JSON into ProjectDetails, refills the projects list that ProjectAdapter was
 * built around and notifies the adapter. Both the success and error paths end in updateEmptyState,
 * which shows an EmptyStateFragment when the list is empty. The options menu hides the camera and
 * notification items and, until the project information has been viewed, attaches a shake
 * animation to the info item.
 */
package com.prirozo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.activity.InformationActivity;
import com.prirozo.adapters.ProjectAdapter;
import com.prirozo.animation.AnimationHelper;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.models.ProjectDetails;
import com.prirozo.request.ProjectListRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectsFragment extends Fragment{
    private final static String TAG = ProjectsFragment.class.getSimpleName();

    private Context context;
    private RecyclerView recyclerView;
    /**
     * Filled by ButterKnife through ProjectsFragment_ViewBinding, which is why this field and
     * swipeToRefresh are package-visible.
     */
    @BindView(R.id.frameNoContent)
    FrameLayout noContent;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    LinearLayoutManager layoutManager;
    private ProjectAdapter adapter;
    private boolean hasMore = true;
    /**
     * Running total of projects received across all responses during this fragment's lifetime.
     */
    private int loadedCount = 0;
    /**
     * Shared by reference with ProjectAdapter; the listener changes it in place, and the adapter
     * sees the changes after notifyDataSetChanged.
     */
    private ArrayList<ProjectDetails> projects = new ArrayList<>();
    /**
     * Null until the delayed runnable in onPrepareOptionsMenu finds the info item view.
     */
    private ShakeAnimator infoPopup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fragment3, container, false);
        // Must run before setupSwipeRefresh and setupRecyclerView, which use the bound
        // swipeToRefresh and noContent views.
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        setupSwipeRefresh();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setupSwipeRefresh() {
        swipeToRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeToRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadProjects();
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the list.
        loadProjects();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ProjectAdapter(projects, getActivity());
        recyclerView.setAdapter(adapter);
        // Runs before any response has arrived; with an empty list it shows the empty state only
        // if isVisible() is already true.
        updateEmptyState();
    }
    private void loadProjects() {
        // Without a network connection nothing happens: the spinner is not started and the empty
        // view is left as it is.
        boolean hasInternet = NetworkUtils.isNetworkAvailable(getActivity());
        if (hasInternet) {
            noContent.setVisibility(View.GONE);
            swipeToRefresh.setRefreshing(true);
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing, so each response replaces the list rather than
                    // adding to it, and a nonzero code leaves it empty.
                    projects.clear();
                    DebugLog.logError(TAG, "Project List Response: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = Integer.parseInt(jsonObject.getString("code"));
                        // Code 0 means success; any other code sets hasMore to false and parses
                        // nothing.
                        if (code == 0) {
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("projects");
                            ArrayList<ProjectDetails> alProjectList = new ArrayList<>();
                            loadedCount += jsonArray.length();
                            for (int index = 0; index < jsonArray.length(); index++) {
                                ProjectDetails rowdata = new ProjectDetails();
                                rowdata.setProjectId(jsonArray.getJSONObject(index).getInt("ID"));
                                rowdata.setProjectTitle(jsonArray.getJSONObject(index).getString("projectname"));
                                rowdata.setSubTitle(jsonArray.getJSONObject(index).getString("count"));
                                // Only an isPin value of 1 marks the project as pinned.
                                rowdata.setPinned(AppUtils.getJsonInt(jsonArray.getJSONObject(index), "isPin") == 1);
                                rowdata.setChecked(false);
                                alProjectList.add(rowdata);
                            }
                            if (loadedCount == 0) {
                                projects.clear();
                            }
                            projects.addAll(alProjectList);
                            adapter.notifyDataSetChanged();
                        } else {
                            hasMore = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        updateEmptyState();
                        swipeToRefresh.setRefreshing(false);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeToRefresh.setRefreshing(false);
                    updateEmptyState();
                }
            };
            ProjectListRequest projectListRequest = new ProjectListRequest(AppPreferences.getAccessToken(getActivity()), "", "", listener, errorListener);
            RequestManager.getInstance(getActivity()).addToRequestQueue(projectListRequest);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem cameraMenuItem = menu.findItem(R.id.camera);
        MenuItem notificationMenuItem = menu.findItem(R.id.notification);
        cameraMenuItem.setVisible(false);
        notificationMenuItem.setVisible(false);
        boolean infoViewed = AppPreferences.isProjectInformationViewed(getActivity());
        if (!infoViewed) {
            // Looks up the info item view after 1200 ms; the getActivity() null check covers the
            // fragment being detached in the meantime.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    View view = getActivity() == null ? null : getActivity().findViewById(R.id.info);
                    if (view != null) {
                        infoPopup = AnimationHelper.getInstance(view);
                        infoPopup.setTarget(view);
                    }
                }
            }, 1200);
        } else {
            // Once the information has been viewed, any shake still running on the shared
            // AnimationHelper instance is stopped.
            if (AnimationHelper.instance != null) {
                AnimationHelper.instance.finishShaking();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.info: {
                if (infoPopup != null) {
                    infoPopup.finishShaking();
                }
                Intent intent = new Intent(context, InformationActivity.class);
                // Passes openFrom value 3, the same number this fragment gives to
                // EmptyStateFragment.newInstance.
                intent.putExtra("openFrom", 3);
                startActivity(intent);
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateEmptyState() {
        if (projects.size() > 0) {
            noContent.setVisibility(View.GONE);
        } else {
            // Only when visible; the findFragmentById check adds the EmptyStateFragment once and
            // reuses it on later calls. Any exception from the lookup or the commit is printed,
            // and the container is still shown.
            if (isVisible()) {
                try {
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.frameNoContent);
                    if (fragment == null) {
                        EmptyStateFragment emptyFragment = EmptyStateFragment.newInstance(3);
                        getChildFragmentManager().beginTransaction().replace(R.id.frameNoContent, emptyFragment).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                noContent.setVisibility(View.VISIBLE);
            }
        }
    }
}
