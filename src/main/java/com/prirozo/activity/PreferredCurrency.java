/*
 * Lets the user pick a preferred currency from a server-supplied list, search it by name, and save
 * the choice both on the server and in local preferences. onCreate builds the adapter over
 * filteredCurrencies and then calls fetchCurrencies. The response fills filteredCurrencies, sorted
 * by name, and copies it into currencies, the full list that filterCurrencies rebuilds the visible
 * list from. Tapping a row records selectedCurrency and enables the Done menu item, and Done calls
 * saveCurrency. Network failures go through showRetryDialog, whose errorType or btnErrorType
 * argument decides whether a retry reloads the list or resends the save.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.SettingCurrencyAdapter;
import com.prirozo.models.prefferedCurrency.Datum;
import com.prirozo.models.prefferedCurrency.RootObject;
import com.prirozo.request.CurrencyListRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.request.SettingsJsonRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferredCurrency extends BaseActivity implements SearchView.OnQueryTextListener{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView cityCountryRecycler;

    private static final String TAG = PreferredCurrency.class.getSimpleName();
    private SettingCurrencyAdapter adapter;
    /**
     * Retry code passed to showRetryDialog when loading the list fails; any value other than
     * btnErrorType makes a retry call fetchCurrencies again.
     */
    private int errorType = 1;
    /**
     * Retry code for a failed save; showRetryDialog compares errorPoint against it to resend
     * saveCurrency instead of reloading the list.
     */
    private int btnErrorType = 2;
    private ProgressBar progressBar;
    /**
     * The Done menu item, assigned in onCreateOptionsMenu; row taps recolor and enable it through
     * this reference.
     */
    private MenuItem item;
    /**
     * Full list as loaded from the server, in name order; it is never shown directly and is only
     * the source that filterCurrencies copies from.
     */
    private ArrayList<Datum> currencies = new ArrayList<>();
    /**
     * The list shown on screen; it is passed to the adapter in setupView and afterwards only
     * cleared and refilled in place, never reassigned, before each notifyDataSetChanged.
     */
    private ArrayList<Datum> filteredCurrencies = new ArrayList<>();
    /**
     * The currency of the row last tapped. null means nothing is tapped yet.
     */
    private Datum selectedCurrency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferred_currency);
        ButterKnife.bind(this);
        // setupView must run before fetchCurrencies because the response handlers use the adapter
        // and progressBar that it creates.
        setupView();
        fetchCurrencies();
    }

    private void setupView() {

        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.preferred_currency));
        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        String prefferedCurrencyCodeId = AppPreferences.getStickerUserCurrencyId(this);
        DebugLog.logError(TAG, "currentCurrency: " + prefferedCurrencyCodeId);
        adapter = new SettingCurrencyAdapter(filteredCurrencies, prefferedCurrencyCodeId);
        cityCountryRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityCountryRecycler.setAdapter(adapter);
        enableHomeUp(true);

        // Selecting a currency enables the "Done" menu item.
        cityCountryRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this, cityCountryRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes filteredCurrencies, the list on screen, so the Datum is read
                // from there and not from currencies; after filtering to two matches, position 1
                // is the second match.
                adapter.setSelectedPosition(position);
                selectedCurrency = filteredCurrencies.get(position);
                // Rewrapping the title in a black span replaces the gray span set in
                // onCreateOptionsMenu, so the item looks active as well as being enabled.
                SpannableString s = new SpannableString(item.getTitle());
                s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                item.setTitle(s);
                item.setEnabled(true);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_contries_menu, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search));
        // The search field reports every keystroke to onQueryTextChange on this activity.
        searchView.setOnQueryTextListener(this);
        item = menu.findItem(R.id.btn_next);
        item.setTitle("Done");
        // Done starts gray and disabled, so a save cannot be started until a row has been tapped.
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        item.setTitle(s);
        item.setEnabled(false);


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only Done is handled here; every other item goes straight to the superclass.
        if (item.getItemId() == R.id.btn_next) {
            Intent intent = new Intent(this, PreferredCurrency.class);
            Bundle dataBundle = new Bundle();

            // With no selection, the currency_error alert is shown and no request is sent.
            if (selectedCurrency != null) {

                // Name and id are read from the tapped currency, matching the row the user saw.
                String defaultCurrency = selectedCurrency.getName();

                int currencyCodeId = selectedCurrency.getID();
                saveCurrency(currencyCodeId, defaultCurrency);
            } else {
                AppUtils.showAlertDialog(this, getString(R.string.currency_error));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void fetchCurrencies() {
        if (!NetworkUtils.isNetworkAvailable(this)) {

            // Offline, no request is queued; 0 fills the currency id slot, which the reload path
            // of showRetryDialog ignores.
            showRetryDialog(errorType, getString(R.string.alert_msg_no_internet), 0);

        } else {
            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The progress bar is hidden and the list shown before parsing, so both change
                    // even when the body turns out to be malformed.
                    progressBar.setVisibility(View.GONE);
                    cityCountryRecycler.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The body is first read as a plain JSONObject only to check code and the
                        // presence of data; Gson then parses the same string into RootObject for
                        // the Datum list.
                        int code = AppUtils.getJsonInt(jsonObject, "code");


                        if (code == 0 && jsonObject.has("data")) {
                            String jsonString = response;

                            GsonBuilder gson = new GsonBuilder();
                            Gson gsonJson = gson.create();
                            RootObject rootObject = gsonJson.fromJson(jsonString, RootObject.class);

                            if (rootObject != null && rootObject.getData() != null) {

                                filteredCurrencies.addAll(rootObject.getData());
                                // Sorting uses String.compareTo on names, which is case-sensitive:
                                // "Zloty" sorts before "euro" because uppercase letters come
                                // before lowercase.
                                Collections.sort(filteredCurrencies, new Comparator() {
                                    public int compare(Object o1, Object o2) {
                                        Datum x1 = (Datum) o1;
                                        Datum x2 = (Datum) o2;
                                        int sComp = x1.getName().compareTo(x2.getName());

                                        return sComp;
                                    }
                                });
                            }
                        }
                        // currencies is filled from the sorted visible list, so both hold the same
                        // entries in name order; this line runs even when code is nonzero or data
                        // is absent.
                        currencies.addAll(filteredCurrencies);

                        DebugLog.logError(TAG, "size: " + filteredCurrencies.size());
                        adapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        // A body that is not JSON only prints the stack trace; no dialog is shown
                        // and the list stays as it was.
                        e.printStackTrace();
                    }

                    DebugLog.logError(TAG, "Response: " + response);
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);

                    // A failed request passes errorType, so the retry button reloads the list.
                    showRetryDialog(errorType, getString(R.string.alert_no_currency), 0);

                }
            };
            // Shown just before queueing; both listeners hide it again.
            progressBar.setVisibility(View.VISIBLE);
            CurrencyListRequest currencyListRequest = new CurrencyListRequest(AppPreferences.getAccessToken(this), stringListener, errorListener);
            RequestManager.getInstance(this).addToRequestQueue(currencyListRequest);
        }
    }

    private void saveCurrency(final int currencyId, final String currencyName) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The currency id goes into the retry dialog so that a retry resends the same save.
            showRetryDialog(btnErrorType, getString(R.string.alert_msg_no_internet), currencyId);
        } else {

            // The other settings are read from preferences and sent unchanged next to the new
            // currency id; ids become strings by concatenation with an empty string.
            String uomId = AppPreferences.getStickerUserUomId(this);
            String language = AppPreferences.getStickerUserLanguage(this);
            String dateFormat = AppPreferences.getStickerUserDateFormat(this);
            final JSONObject jsonObject;

            jsonObject = SettingsJsonRequest.buildRequestBody(this,"" + uomId, "" + currencyId, language, dateFormat);

            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);

                    DebugLog.logError(TAG, "Response: " + response.toString());
                    try {
                        // Any non-empty server message is shown as an alert, whatever the code
                        // turns out to be.
                        if(!AppUtils.getJsonString(response,"message").equals("")){
                            AppUtils.showAlertDialog(PreferredCurrency.this,AppUtils.getJsonString(response,"message"));
                        }
                        int code = response.getInt("code");
                        // Only code 0 stores the id and name locally and leaves through
                        // onBackPressed; any other code keeps the user on this screen.
                        if (code == 0) {

                            AppPreferences.setStickerUserCurrencyId(PreferredCurrency.this,""+currencyId);
                            AppPreferences.setPreferredCurrency(PreferredCurrency.this, currencyName);
                            onBackPressed();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    DebugLog.logError(TAG, "Date Format Activity: " + error.getMessage());
                    // The retry reuses currencyId, while showRetryDialog reads the name again from
                    // selectedCurrency.
                    showRetryDialog(btnErrorType, getString(R.string.alert_no_currency), currencyId);
                }
            };


            progressBar.setVisibility(View.VISIBLE);
            SettingsJsonRequest objectRequest = new SettingsJsonRequest(jsonObject, jsonObjectListener, errorListener);

            RequestManager.getInstance(this).addToRequestQueue(objectRequest);
        }
    }

    /**
     * The positive button's listener is attached in onShow because getButton returns the button
     * only once the dialog is shown; a listener set directly on the button replaces the default
     * dismiss-on-click, hence the explicit dismiss.
     */
    protected void showRetryDialog(final int errorPoint, final String message, final int currencyId) {
        final AlertDialog alertDialog = createRetryDialog(message);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                        // Still offline: the same dialog reopens with the same arguments, so the
                        // user can keep retrying until a connection appears.
                        if (!NetworkUtils.isNetworkAvailable(PreferredCurrency.this)) {
                            showRetryDialog(errorPoint, message, currencyId);
                        } else {
                            // btnErrorType resends the save for currencyId; any other value
                            // reloads the list.
                            if (errorPoint == btnErrorType) {

                                saveCurrency(currencyId, selectedCurrency.getName());
                            } else {
                                fetchCurrencies();
                            }

                        }
                    }
                });
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Filtering already happens on every change, so submit adds nothing; returning false
        // leaves the default handling to the SearchView.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The query is lowercased here and each name in filterCurrencies, so matching ignores
        // case: "DOL" becomes "dol" and matches "US Dollar".
        query = query.toLowerCase();
        filterCurrencies(query);

        return false;
    }

    private void filterCurrencies(String query) {

        // The visible list is rebuilt from currencies on each change: an empty query restores
        // every entry; otherwise only names containing the query as a substring remain, still in
        // sorted order.
        filteredCurrencies.clear();
        if (query.length() > 0) {
            for (int i = 0; i < currencies.size(); i++) {
                final String name = currencies.get(i).getName().toLowerCase();
                if (name.contains(query)) {
                    filteredCurrencies.add(currencies.get(i));
                }
            }
        } else {
            filteredCurrencies.addAll(currencies);
        }
        if (selectedCurrency != null) {
            // Maps the highlight to the selected currency's index in the new list; indexOf gives
            // -1 when the current filter hides it.
            adapter.setSelectedPosition(filteredCurrencies.indexOf(selectedCurrency));
        }
        adapter.notifyDataSetChanged();

    }
}
