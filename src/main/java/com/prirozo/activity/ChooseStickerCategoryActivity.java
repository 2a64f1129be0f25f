/*
 * Lets the user pick a sticker category from groups sent by the server and returns it to the
 * caller. onCreate reads the sticker_type and sticker_category extras, then loadCategories
 * requests the list with the stored access token. A successful reply fills categoryGroups with the
 * groups under the sticker type's key and builds the expandable adapter over visibleGroups. The
 * search field rebuilds visibleGroups from categoryGroups and expands every shown group. Tapping a
 * child returns it with RESULT_OK, and a failed load offers a retry snackbar.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.StickerCategoryAdapter;
import com.prirozo.models.StickerCategory;
import com.prirozo.models.StickerCategoryGroup;
import com.prirozo.request.RequestManager;
import com.prirozo.request.WebCategoryListRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseStickerCategoryActivity extends BaseActivity implements StickerCategoryAdapter.OnCategoryClickListener {

    private static final String logTag = ChooseStickerCategoryActivity.class.getSimpleName();

    @BindView(R.id.recycler_view_sticker_category)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.chooseCategoryLayout)
    RelativeLayout chooseCategoryLayout;

    private StickerCategoryAdapter categoryAdapter;
    private Snackbar errorBar;

    /**
     * Every group parsed from the last successful reply; filtering reads it but never changes it.
     */
    private List<StickerCategoryGroup> categoryGroups = new ArrayList<>();
    /**
     * The list the adapter shows; it is cleared and refilled in place, so the adapter keeps
     * pointing at the same list object.
     */
    private List<StickerCategoryGroup> visibleGroups = new ArrayList<>();

    /**
     * Key into the reply's data object; for example, type 3 selects the array under data["3"].
     */
    private int stickerType;
    /**
     * The caller's current category; its parentId picks which group is expanded when the list
     * first appears.
     */
    private StickerCategory selectedCategory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the entry animation; onBackPressed applies the reverse pair on the way out.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        setContentView(R.layout.activity_choose_sticker_category);
        ButterKnife.bind(this);
        checkExtras();
        initToolbar();
        initPlaceholder();
        readIntentExtras();
        // Must come after readIntentExtras, because the reply handler reads stickerType to choose
        // the array.
        loadCategories(true);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                DebugLog.logDebug(logTag, newText);
                filterCategories(newText);
                // Returning true marks the text change as handled by this listener.
                return true;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);

        return true;
    }

    private void filterCategories(String query) {
        // Does nothing until a reply has built the adapter and at least one group, so typing
        // before the load finishes has no effect.
        if (categoryAdapter != null && categoryGroups.size() > 0) {
            visibleGroups.clear();
            if (query.trim().length() > 0) {
                for (StickerCategoryGroup group : categoryGroups) {
                    List<StickerCategory> visibleCategories = new ArrayList<>();
                    for (StickerCategory category : group.getStickerCategories()) {
                        // Case-insensitive substring test on child names; for example, "cat" keeps
                        // "Cats" and "Wildcat".
                        if (category.getName().toLowerCase().contains(query.toLowerCase())) {
                            visibleCategories.add(category);
                        }
                    }
                    // Groups with no matching child are dropped. Matching groups are copied with
                    // the same id and name but only the matching children, so categoryGroups keeps
                    // its full lists.
                    if (visibleCategories.size() > 0) {
                        StickerCategoryGroup visibleGroup = new StickerCategoryGroup(group.getId(),
                                group.getName(), visibleCategories);
                        visibleGroups.add(visibleGroup);
                    }
                }
            } else {
                // A blank or spaces-only query restores every group.
                visibleGroups.addAll(categoryGroups);
            }
            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
                expandCollapsedGroups();
            }
        }
    }

    /**
     * Toggles each visible group that is not yet expanded, walking from the last index to the
     * first, so filtered results show their children open.
     */
    private void expandCollapsedGroups() {
        if (categoryAdapter != null && visibleGroups != null) {
            int visibleGroupsSize = visibleGroups.size();
            if (visibleGroupsSize > 0) {
                for (int i = (visibleGroupsSize - 1); i >= 0; --i) {
                    if (!categoryAdapter.isGroupExpanded(i)) {
                        categoryAdapter.toggleGroup(i);
                    }
                }
            }
        }
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stickerType = extras.getInt("sticker_type");
            selectedCategory = extras.getParcelable("sticker_category");
        }
    }


    private void initPlaceholder() {

    }

    private void loadCategories(boolean showProgress) {
        hideError();
        if(showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleCategoryResponse(response);
            }

            public void handleCategoryResponse(String jsonString) {
                progressBar.setVisibility(View.INVISIBLE);
                DebugLog.logError(logTag, "Category List Response: " + jsonString);

                try {
                    JSONObject rootObject = new JSONObject(jsonString);
                    int responseCode = Integer.parseInt(rootObject.getString("code"));

                    // Only code 0 builds the list; any other code leaves the screen with the
                    // progress bar hidden and no message.
                    if (responseCode == 0) {

                        JSONObject dataObject = rootObject.getJSONObject("data");
                        categoryGroups.clear();
                        visibleGroups.clear();
                        // A reply without the sticker type's key leaves both lists empty, but an
                        // empty list view is still built.
                        if(dataObject.has(stickerType+"")) {
                            JSONArray stickerCategoryArray = dataObject.getJSONArray(stickerType + "");
                            for (int i = 0; i < stickerCategoryArray.length(); i++) {
                                JSONObject stickerCategoryObject = stickerCategoryArray.getJSONObject(i);
                                int id = stickerCategoryObject.getInt("id");
                                String name = stickerCategoryObject.getString("label");
                                List<StickerCategory> categories = new ArrayList<>();

                                // Each group needs a branch array, and each child needs id, label
                                // and parent; any missing key throws a JSONException, which stops
                                // parsing and shows the retry snackbar.
                                JSONArray branchCategoryArray = stickerCategoryObject.getJSONArray("branch");
                                for(int j = 0; j < branchCategoryArray.length(); j++) {
                                    JSONObject childCategoryObject = branchCategoryArray.getJSONObject(j);
                                    StickerCategory category = new StickerCategory();
                                    category.setId(childCategoryObject.getInt("id"));
                                    category.setName(childCategoryObject.getString("label"));
                                    category.setParentId(childCategoryObject.getInt("parent"));
                                    categories.add(category);
                                }
                                StickerCategoryGroup categoryGroup = new StickerCategoryGroup(id, name, categories);
                                categoryGroups.add(categoryGroup);
                            }
                        }
                        visibleGroups.addAll(categoryGroups);

                        // A new adapter is built on every successful load, including loads started
                        // from the retry action.
                        setupRecyclerView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();
                progressBar.setVisibility(View.INVISIBLE);
                showLoadError();
            }
        };

        // The access token comes from stored preferences, and the request goes on the shared
        // RequestManager queue.
        WebCategoryListRequest categoryListRequest = new WebCategoryListRequest(AppPreferences.getAccessToken(this), listener,
                errorListener);
        RequestManager.getInstance(this).addToRequestQueue(categoryListRequest);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        categoryAdapter = new StickerCategoryAdapter(visibleGroups,
                selectedCategory, this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnGroupClickListener(new com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(int groupPosition) {
                return false;
            }
        });

        categoryAdapter.setOnCategoryClickListener(this);
        expandParentGroup();
        // Tapping the outer layout closes the screen without setting a result.
        chooseCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void expandParentGroup() {
        try {
            if (categoryAdapter != null && selectedCategory != null) {
                // A probe group carrying only the parent id is looked up with indexOf, so finding
                // it depends on how StickerCategoryGroup defines equality. A position of -1, or
                // any failure while toggling, is caught and only printed.
                StickerCategoryGroup parentGroup = new StickerCategoryGroup(selectedCategory.getParentId(), null, null);
                int position = visibleGroups.indexOf(parentGroup);
                categoryAdapter.toggleGroup(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells that the categories could not be loaded and offers to try again.
     */
    private void showLoadError() {
        // LENGTH_INDEFINITE keeps the bar up until the user acts; the retry action calls
        // loadCategories, which dismisses this bar through hideError before sending the new
        // request.
        errorBar = Snackbar.make(chooseCategoryLayout, R.string.temporary_glitch, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadCategories(true);
                    }
                });
        errorBar.show();
    }

    private void hideError() {
        if (errorBar != null) {
            errorBar.dismiss();
            errorBar = null;
        }
    }

    private void initToolbar() {
        setToolbar(toolbar);
        enableHomeUp(true);
        setActionBarTitle("Category");
    }


    private void checkExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

        }
    }

    @Override
    public void onCategoryClick(int groupPosition, int childPosition, StickerCategory category) {
        if (category != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("sticker_category", category);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the override then replaces the default exit with the
        // reverse slide animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
    }

}
