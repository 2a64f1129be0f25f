/*
 * A search screen that waits 300 ms after each edit and then fills one shared suggestion list. If
 * the text is non-empty, the list comes from a server request tagged "SEARCH_AUTO". If it is
 * empty, the list shows stored history (newest first), or a default list from resources when there
 * is no history. Picking a row or pressing the keyboard action saves the text to a JSON-array
 * history in preferences, then finishes with RESULT_OK and the text under the "NAME" extra.
 * Touching the recent label's right-hand drawable resets the history to "[]" and reloads it.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.SearchAdapter;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SearchRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private EditText searchField;
    private ImageView closeButton;
    private RecyclerView resultsList;
    private TextView recentLabel;

    private SearchAdapter suggestionAdapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * the adapter is notified after each change; assigning a new list here would disconnect the
     * adapter.
     */
    private List<String> suggestions = new ArrayList<>();
    private Handler handler;
    /**
     * The last runnable posted by scheduleSearch, kept so the next edit can remove it before it
     * fires.
     */
    private Runnable pendingSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        handler = new Handler();
        searchField = (EditText) findViewById(R.id.edtSearch);
        closeButton = (ImageView) findViewById(R.id.imgClose);
        resultsList = (RecyclerView) findViewById(R.id.recSearch);
        recentLabel = (TextView) findViewById(R.id.txtRec);

        suggestionAdapter = new SearchAdapter(suggestions, this);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(lm);
        resultsList.setAdapter(suggestionAdapter);
        // itemClickListener is a field initializer, so it already exists when onCreate runs and is
        // not null here.
        suggestionAdapter.setOnItemClickListener(itemClickListener);

        // Fills the list with history or defaults before the user types anything.
        loadRecentSearches();

        searchField.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                scheduleSearch(s.toString().trim());
            }
        });

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == KeyEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    // The trimmed text may be empty; it is still returned and saved, because
                    // saveRecentSearch does not filter empty strings.
                    intent.putExtra("NAME", searchField.getText().toString().trim());
                    saveRecentSearch(searchField.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    AppUtils.hideKeyboard(SearchActivity.this, searchField);
                    finish();
                    // Returning true consumes the action, so the editor does no further handling
                    // of it.
                    return true;
                }
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recentLabel.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Compound drawables come back in left, top, right, bottom order, so index 2 is
                // the right-hand one.
                Drawable[] drawables = recentLabel.getCompoundDrawables();
                Drawable right = null;
                if (drawables != null && drawables.length == 4) {
                    right = drawables[2];
                }
                if (right != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    Rect bounds = right.getBounds();

                    // Hit test on the right drawable with 10 px of slack. Example: width 500,
                    // drawable width 40, right padding 16 accepts x from 450 to 494. y must lie
                    // between the top and bottom padding, also widened by 10.
                    if (x >= (v.getWidth() - bounds.width() - 10)
                            && x <= (v.getWidth() - v.getPaddingRight() + 10)
                            && y >= (v.getPaddingTop() - 10)
                            && y <= (v.getHeight() - v.getPaddingBottom() + 10)) {
                        AppPreferences.setRecentSearch(SearchActivity.this, "[]");
                        loadRecentSearches();
                        // Turning the event into a cancel means the label's own touch handling,
                        // which still runs because false is returned, does not treat this tap as a
                        // press.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }
                }
                return false;
            }
        });
    }

    private void scheduleSearch(final String query) {
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }

        // Drops any suggestion request still in flight, so a reply for older text cannot append to
        // the list after it has been cleared.
        RequestManager.getInstance(this).getRequestQueue().cancelAll("SEARCH_AUTO");
        suggestions.clear();
        // Hides the recent label while typing; loadRecentSearches shows it again only when history
        // exists.
        recentLabel.setVisibility(View.GONE);
        suggestionAdapter.notifyDataSetChanged();

        pendingSearch = new Runnable() {
            public void run() {
                if (query.length() > 0) {
                    fetchSuggestions(query);
                } else {
                    loadRecentSearches();
                }
            }
        };

        // Debounce: typing "a" then "b" within 300 ms removes the "a" runnable, so only "ab" is
        // fetched.
        handler.postDelayed(pendingSearch, 300);
    }

    private void loadRecentSearches() {
        try {
            // History is stored as a JSON array string. If parsing fails, the exception is printed
            // and the list is left as it was.
            JSONArray recent = new JSONArray(AppPreferences.getRecentSearch(this));
            if (recent.length() > 0) {
                suggestions.clear();
                for (int i = 0; i < recent.length(); i++) {
                    suggestions.add(recent.getString(i));
                }
                // saveRecentSearch appends new entries at the end, so reversing shows the newest
                // first.
                Collections.reverse(suggestions);
                suggestionAdapter.setQuery("");
                suggestionAdapter.setShowHistory(true);
                recentLabel.setVisibility(View.VISIBLE);
                suggestionAdapter.notifyDataSetChanged();
            } else {
                suggestions.clear();
                // With no history, the list falls back to the string-array resource and the recent
                // label stays hidden.
                String[] defaults = getResources().getStringArray(R.array.searc_list);
                suggestions.addAll(Arrays.asList(defaults));
                suggestionAdapter.setQuery("");
                suggestionAdapter.setShowHistory(false);
                recentLabel.setVisibility(View.GONE);
                suggestionAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveRecentSearch(String search) {
        try {
            JSONArray recent = new JSONArray(AppPreferences.getRecentSearch(this));
            boolean alreadyExists = false;
            for (int i = 0; i < recent.length(); i++) {
                // Duplicates are matched ignoring case and are not moved. With history ["Paris"],
                // saving "paris" leaves the array unchanged.
                if (recent.getString(i).equalsIgnoreCase(search)) {
                    alreadyExists = true;
                    break;
                }
            }
            if (!alreadyExists) {
                recent.put(search);
            }
            // The array is written back even when nothing was added, and it is not trimmed to any
            // length.
            AppPreferences.setRecentSearch(this, recent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    SearchAdapter.OnItemClickListener itemClickListener = new SearchAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view) {
            Intent intent = new Intent();
            // Each row's text is carried in its view tag and cast to String.
            intent.putExtra("NAME", (String) view.getTag());
            saveRecentSearch((String) view.getTag());
            AppUtils.hideKeyboard(SearchActivity.this, searchField);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private void fetchSuggestions(final String query) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // When offline, the list stays empty, because scheduleSearch already cleared it.
            Toast.makeText(this, "No Internet connection", Toast.LENGTH_LONG).show();
            return;
        }

        // The cancel and clear are repeated here, so a request queued between scheduling and
        // running is dropped too.
        RequestManager.getInstance(this).getRequestQueue().cancelAll("SEARCH_AUTO");
        suggestions.clear();
        suggestionAdapter.notifyDataSetChanged();

        JSONObject params = SearchRequest.buildSearchParams(this, query);

        Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseResponse(response);
            }

            public void parseResponse(JSONObject json) {
                try {
                    // Only code 0 with a non-null "data" array fills the list. Any other reply
                    // leaves it empty, and parse errors are only logged.
                    if (json.getInt("code") == 0 && !json.isNull("data")) {
                        ArrayList<String> results = new ArrayList<>();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            results.add(data.getString(i));
                        }
                        suggestions.addAll(results);
                        // The query captured when the request was built is passed to the adapter
                        // along with the results.
                        suggestionAdapter.setQuery(query);
                        suggestionAdapter.setShowHistory(false);
                        suggestionAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    DebugLog.logError("exc", "Parse Error " + e.getMessage());
                }
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { }
        };

        SearchRequest searchRequest = new SearchRequest(params, success, error);
        // This tag is what the two cancelAll("SEARCH_AUTO") calls match.
        searchRequest.setTag("SEARCH_AUTO");
        RequestManager.getInstance(this).addToRequestQueue(searchRequest);
    }

    @Override
    public void onBackPressed() {
        // The close button also routes here, so the keyboard is hidden on both exit paths.
        AppUtils.hideKeyboard(this, searchField);
        super.onBackPressed();
    }
}
