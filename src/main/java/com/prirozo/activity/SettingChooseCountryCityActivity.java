/*
 * Lets the user pick countries of a continent, or cities of one country, from a list loaded from
 * the server, and sends the picked set back to the server. onCreate reads the intent extras that
 * set the mode and ids, then calls loadCountries or loadCities, whose Volley listeners fill
 * allItems and displayedItems. displayedItems is the adapter's own list, so every change to it is
 * followed by a sort that puts selected items first and a notifyDataSetChanged. The search view
 * narrows displayedItems from allItems. The Done menu item sends adapter.selectedCountries through
 * submitCountrySelection or submitTerritorySelection, and every load or submit goes to
 * showNoInternetDialog when offline.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.CountriesAdapter;
import com.prirozo.models.continents.Data;
import com.prirozo.models.continents.RootObject;
import com.prirozo.request.ContinentRequest;
import com.prirozo.request.IdStringRequest;
import com.prirozo.request.SaveShortTerritoryRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.TerritoryRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements SearchView.OnQueryTextListener so the toolbar search view, wired in
 * onCreateOptionsMenu, reports each text change to filterItems.
 */
public class SettingChooseCountryCityActivity extends BaseActivity implements
        SearchView.OnQueryTextListener {
    private static final String TAG = SettingChooseCountryCityActivity.class.getSimpleName();
    /**
     * Continent from the intent, sent as a string in every request body and as the
     * ContinentRequest parameter; stays 0 when the extra is missing.
     */
    private int continentId = 0;
    private String continentName = "";
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private CountriesAdapter adapter;
    /**
     * Full list as returned by the server; filtering reads from it but does not change it. It is
     * empty until a load succeeds, and showNoInternetDialog uses that to choose between loading
     * and submitting.
     */
    private ArrayList<Data> allItems = new ArrayList<>();
    /**
     * Backing list handed to CountriesAdapter in onCreate; it is cleared and refilled in place,
     * never replaced, so the adapter keeps seeing the same object.
     */
    private ArrayList<Data> displayedItems = new ArrayList<>();
    /**
     * Set from the "city" extra; picks the loader, the subtitle and the submit method, choosing
     * the cities of countryCode over the countries of continentId.
     */
    private boolean isCityMode = false;
    /**
     * Country whose cities are loaded in city mode; Bundle.getInt without a default gives 0 when
     * the extra is absent.
     */
    private int countryCode = 0;
    /**
     * Passed only to TerritoryRequest.buildTerritoryBody in city mode.
     */
    private int territoryId = 0;

    /**
     * Set in onCreateOptionsMenu and restyled by every list tap.
     */
    private MenuItem doneMenuItem;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choose_country);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CountriesAdapter(displayedItems);
        recyclerView.setAdapter(adapter);

        // Reads the mode and ids; this block and the next each check for a non-null Bundle on
        // their own.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundleBeofreEdit = getIntent().getExtras();
            continentId = bundleBeofreEdit.getInt("continent_id", 0);
            isCityMode = bundleBeofreEdit.getBoolean("city", false);
            territoryId = bundleBeofreEdit.getInt("territoryId", 0);
            countryCode = bundleBeofreEdit.getInt("countryCode");
            continentName = bundleBeofreEdit.getString("continent_name");
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // In edit mode the saved selection arrives as a parcelable list under "list". It goes
            // into the adapter's selection before any items load, so the first sort places those
            // entries at the top.
            boolean editable = bundle.getBoolean("edit");
            if (editable && editable == true) {
                if (bundle.getParcelableArrayList("list") != null) {
                    ArrayList<Data> list = bundle.getParcelableArrayList("list");
                    adapter.selectedCountries.addAll(list);
                }
            }
        }

        setActionBarTitle(continentName);
        // The subtitle follows the mode; the title is the continent name from the extras.
        setActionBarSubtitle(isCityMode ? "Select City's" : "Select Countries");

        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The Done item's look follows only this tap's toggleSelection result: true makes
                // the title black and enables the item, false makes it gray and disables it.
                if (adapter.toggleSelection(position) == true) {
                    SpannableString s = new SpannableString(doneMenuItem.getTitle());
                    s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                    doneMenuItem.setTitle(s);
                    doneMenuItem.setEnabled(true);
                } else {
                    SpannableString s = new SpannableString(doneMenuItem.getTitle());
                    s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
                    doneMenuItem.setTitle(s);
                    doneMenuItem.setEnabled(false);
                }
                // Re-sorts after each tap so a newly selected item moves to the top. Selected
                // items come first and each group is ordered by name; e.g. with B selected, A, B,
                // C becomes B, A, C, and unselecting B gives A, B, C again. String.compareTo is
                // case-sensitive, so uppercase names sort before lowercase ones.
                Collections.sort(displayedItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareItems((Data) o1, (Data) o2);
                    }

                    public int compareItems(Data c1, Data c2) {
                        if (adapter.selectedCountries.contains(c1) && adapter.selectedCountries.contains(c2))
                            return c1.getName().compareTo(c2.getName());
                        if (adapter.selectedCountries.contains(c1)) return -1;
                        else if (adapter.selectedCountries.contains(c2)) return 1;
                        else // Default to natural ordering.
                            return c1.getName().compareTo(c2.getName());
                    }
                });

                // The whole list is redrawn because the sort may have moved any row.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        enableHomeUp(true);

        // Loading starts only after the adapter and touch listener exist, since the response
        // handlers write straight into displayedItems.
        if (isCityMode) {
            loadCities();
        } else {
            loadCountries();
        }

    }

    @Override
    public boolean onQueryTextSubmit(final String s) {
        // Returning false leaves submit to the SearchView's default handling; filtering already
        // runs on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Lower-casing the query here and the item names in filterItems makes the match
        // case-insensitive.
        filterItems(newText.toLowerCase());
        return false;
    }

    /**
     * Rebuilds displayedItems from allItems in place. A non-empty query keeps names that contain
     * it anywhere, e.g. "an" keeps "France" and "Japan", while an empty query restores every item.
     * The result is then sorted selected-first, as in the tap handler.
     */
    private void filterItems(String text) {
        displayedItems.clear();
        if (text.length() > 0) {
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).getName().toLowerCase().contains(text)) {
                    displayedItems.add(allItems.get(i));
                }
            }
        } else {
            displayedItems.addAll(allItems);
        }

        Collections.sort(displayedItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareItems((Data) o1, (Data) o2);
            }

            public int compareItems(Data c1, Data c2) {
                if (adapter.selectedCountries.contains(c1) && adapter.selectedCountries.contains(c2))
                    return c1.getName().compareTo(c2.getName());
                if (adapter.selectedCountries.contains(c1)) return -1;
                else if (adapter.selectedCountries.contains(c2)) return 1;
                else // Default to natural ordering.
                    return c1.getName().compareTo(c2.getName());
            }
        });
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        // The search view inside the inflated menu reports its text changes back to this activity.
        menuInflater.inflate(R.menu.setting_contries_menu, menu);

        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        doneMenuItem = menu.findItem(R.id.btn_next);
        // Done starts gray and disabled, and stays so until a tap's toggleSelection returns true;
        // the ForegroundColorSpan colors the title text itself.
        doneMenuItem.setTitle("Done");
        SpannableString s = new SpannableString(doneMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        doneMenuItem.setTitle(s);
        doneMenuItem.setEnabled(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Done sends the selection through the method that matches the mode; the event still goes
        // on to the base class.
        if (id == R.id.btn_next) {
            if (isCityMode) {
                submitTerritorySelection();
            } else {
                submitCountrySelection();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the selected items' codes as the country list of a SaveShortTerritoryRequest. A reply
     * with code 0 shows a success dialog and closes the screen; any other reply shows the
     * top-level message or, failing that, data.message. A Volley error hides the progress bar and
     * shows a generic invalid-response alert.
     */
    private void submitCountrySelection() {
        if (!NetworkUtils.isConnected(this)) {
            showNoInternetDialog();
        } else {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleSubmitResponse(response);
                }

                private void handleSubmitResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Response: " + response.toString());
                    if (AppUtils.getJsonInt(response, "code") == 0) {
                        AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, "Target Market configured successfully.");
                        finish();
                    } else if (!AppUtils.getJsonString(response, "message").equals("")) {
                        AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, AppUtils.getJsonString(response, "message"));
                    } else if (response.has("data")) {
                        try {
                            JSONObject jo = response.getJSONObject("data");
                            AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, AppUtils.getJsonString(jo, "message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Activity: " + error.getMessage());
                    AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, getString(R.string.alert_msg_invalid_response));
                }
            };
            // Collects Data.getCode of every selected item, in the adapter's selection order, into
            // a JSON array of integers; an empty selection sends an empty array.
            ArrayList<Integer> countryIds = new ArrayList<>();
            for (Data country : adapter.selectedCountries) {
                countryIds.add(country.getCode());
            }
            JSONArray ids = new JSONArray(countryIds);
            JSONObject jsonBody = null;
            if (isCityMode) {
                JSONArray countryCodes = new JSONArray();
                countryCodes.put(countryCode);
                jsonBody = SaveShortTerritoryRequest.buildLocationBody(AppPreferences.getAccessToken(SettingChooseCountryCityActivity.this),
                        continentId + "", countryCodes, ids);
            } else {
                // Country mode sends the selected codes as the countries, with no city list.
                jsonBody = SaveShortTerritoryRequest.buildLocationBody(AppPreferences.getAccessToken(SettingChooseCountryCityActivity.this),
                        continentId + "", ids, null);
            }
            // The progress bar stays visible until either listener hides it.
            progressBar.setVisibility(View.VISIBLE);
            SaveShortTerritoryRequest locationRequest = new SaveShortTerritoryRequest(jsonBody, listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(locationRequest);
        }
    }

    /**
     * Submits a city selection with TerritoryRequest. In city mode the body holds countryCode as
     * the country list, the selected codes as cities, and territoryId. Success closes the screen
     * without a dialog; other replies and errors are handled as in submitCountrySelection.
     */
    private void submitTerritorySelection() {
        if (!NetworkUtils.isConnected(this)) {
            showNoInternetDialog();
        } else {
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    handleSubmitResponse(response);
                }

                private void handleSubmitResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Response: " + response.toString());
                    if (AppUtils.getJsonInt(response, "code") == 0) {
                        finish();
                    } else if (!AppUtils.getJsonString(response, "message").equals("")) {
                        AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, AppUtils.getJsonString(response, "message"));
                    } else if (response.has("data")) {
                        try {
                            JSONObject jo = response.getJSONObject("data");
                            AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, AppUtils.getJsonString(jo, "message"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Activity: " + error.getMessage());
                    AppUtils.showAlertDialog(SettingChooseCountryCityActivity.this, getString(R.string.alert_msg_invalid_response));
                }
            };
            ArrayList<Integer> countryIds = new ArrayList<>();
            for (Data country : adapter.selectedCountries) {
                countryIds.add(country.getCode());
            }
            JSONArray ids = new JSONArray(countryIds);
            JSONObject jsonBody = null;
            if (isCityMode) {
                // countryCode is wrapped in a one-element array so it fills the same country-list
                // slot as in country mode.
                JSONArray countryCodes = new JSONArray();
                countryCodes.put(countryCode);
                jsonBody = TerritoryRequest.buildTerritoryBody(AppPreferences.getAccessToken(SettingChooseCountryCityActivity.this),
                        continentId + "", countryCodes, ids, territoryId);
            } else {
                jsonBody = SaveShortTerritoryRequest.buildLocationBody(AppPreferences.getAccessToken(SettingChooseCountryCityActivity.this),
                        continentId + "", ids, null);
            }
            progressBar.setVisibility(View.VISIBLE);
            TerritoryRequest territoryRequest = new TerritoryRequest(jsonBody, listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(territoryRequest);
        }
    }

    /**
     * Requests the cities of countryCode with IdStringRequest and expects a bare JSON array. Items
     * are added to displayedItems, copied to allItems, sorted selected-first and shown. An
     * exception stops the handler before allItems is filled and is only printed; a Volley error
     * hides the progress bar and logs.
     */
    private void loadCities() {
        if (!NetworkUtils.isConnected(this)) {
            showNoInternetDialog();
        } else {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleCitiesResponse(response);
                }

                private void handleCitiesResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    // The list is made visible before parsing, so it shows even when the reply
                    // can't be parsed.
                    recyclerView.setVisibility(View.VISIBLE);
                    try {
                        JSONArray cities = new JSONArray(response);
                        for (int i = 0; i < cities.length(); i++) {
                            // Each element is read as a string and parsed by a new Gson instance;
                            // a null result is skipped rather than added.
                            Data item = new GsonBuilder().create().fromJson(cities.getString(i), Data.class);
                            if (item != null) {
                                displayedItems.add(item);
                            }
                        }
                        DebugLog.logError(TAG, "size: " + displayedItems.size());

                        // allItems takes the same object references that filterItems later copies
                        // back into displayedItems.
                        allItems.addAll(displayedItems);

                        Collections.sort(displayedItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareItems((Data) o1, (Data) o2);
                            }

                            public int compareItems(Data c1, Data c2) {
                                if (adapter.selectedCountries.contains(c1) && adapter.selectedCountries.contains(c2))
                                    return c1.getName().compareTo(c2.getName());
                                if (adapter.selectedCountries.contains(c1)) return -1;
                                else if (adapter.selectedCountries.contains(c2)) return 1;
                                else // Default to natural ordering.
                                    return c1.getName().compareTo(c2.getName());
                            }
                        });
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DebugLog.logError(TAG, "City Response: " + response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "City Response Error: " + error.getMessage());
                }
            };

            progressBar.setVisibility(View.VISIBLE);
            IdStringRequest idStringRequest = new IdStringRequest(countryCode + "", listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(idStringRequest);
        }
    }

    /**
     * Requests the continent's countries with ContinentRequest, passing the access token and
     * continentId. The reply is first read as a JSONObject. Only when its code is 0 and data is
     * present is the whole string parsed by Gson into a RootObject, and its data list added.
     * Otherwise the list stays empty but is still made visible; sorting and error handling follow
     * loadCities.
     */
    private void loadCountries() {
        if (!NetworkUtils.isConnected(this)) {
            showNoInternetDialog();
        } else {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleCountriesResponse(response);
                }

                private void handleCountriesResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jObject = new JSONObject(response);
                        if (AppUtils.getJsonInt(jObject, "code") == 0 && jObject.has("data")) {
                            RootObject item = new GsonBuilder().create().fromJson(response, RootObject.class);
                            if (item != null && item.getData() != null) {
                                displayedItems.addAll(item.getData());
                            }
                        }
                        DebugLog.logError(TAG, "size: " + displayedItems.size());

                        allItems.addAll(displayedItems);

                        Collections.sort(displayedItems, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareItems((Data) o1, (Data) o2);
                            }

                            public int compareItems(Data c1, Data c2) {
                                if (adapter.selectedCountries.contains(c1) && adapter.selectedCountries.contains(c2))
                                    return c1.getName().compareTo(c2.getName());
                                if (adapter.selectedCountries.contains(c1)) return -1;
                                else if (adapter.selectedCountries.contains(c2)) return 1;
                                else // Default to natural ordering.
                                    return c1.getName().compareTo(c2.getName());
                            }
                        });
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DebugLog.logError(TAG, "City Response: " + response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "City Response Error: " + error.getMessage());
                }
            };

            progressBar.setVisibility(View.VISIBLE);
            ContinentRequest continentRequest = new ContinentRequest(AppPreferences.getAccessToken(this), continentId + "", listener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(continentRequest);
        }
    }

    /**
     * Overrides the base dialog's positive button. Its click listener is set in onShow because
     * AlertDialog creates its buttons only when shown, and the listener dismisses the dialog
     * itself before it retries.
     */
    @Override
    protected void showNoInternetDialog() {
        final AlertDialog dialog = createNoInternetDialog();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        di.dismiss();
                        // Each retry made while still offline opens a fresh dialog. When back
                        // online, this path loads the list if nothing is loaded yet, or else
                        // sends the selection again.
                        if (!NetworkUtils.isConnected(SettingChooseCountryCityActivity.this)) {
                            showNoInternetDialog();
                        } else if (allItems.isEmpty()) {
                            if (isCityMode) {
                                loadCities();
                            } else {
                                loadCountries();
                            }
                        } else if (isCityMode) {
                            submitTerritorySelection();
                        } else {
                            submitCountrySelection();
                        }
                    }
                });
            }
        });

        dialog.show();
    }
}
