/*
 * Shows a searchable list of countries, or of one country's cities, and returns the tapped entry
 * to the caller. The requestType extra picks the mode. "Cities" fetches the cities for the
 * countryCode extra through IdStringRequest; any other value reads countries from the local
 * database through CountryDao. Both modes fill the same countries list, which backs the adapter.
 * Typing in the search view builds filteredCountries and swaps in an adapter over it.
 * returnSelectedCountry reads from whichever list is shown and finishes with result code 99.
 */
package com.prirozo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirozo.R;
import com.prirozo.adapters.CountryCityAdapter;
import com.prirozo.dao.CountryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.models.Country;
import com.prirozo.request.IdStringRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;

public class ChooseCountryCityActivity extends BaseActivity implements SearchView.OnQueryTextListener{

    private static final String logTag = ChooseCountryCityActivity.class.getSimpleName();

    @BindView(R.id.recyclerView)
    RecyclerView cityCountryRecycler;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private CountryDao countryDao;
    /**
     * Full list for the current mode; in city mode each Country holds a city name, with the city
     * id stored in its code field.
     */
    private ArrayList<Country> countries;
    /**
     * Non-empty only while a search query has matches; returnSelectedCountry uses its emptiness to
     * tell which list is on screen.
     */
    private ArrayList<Country> filteredCountries = new ArrayList<>();
    private SQLiteDatabase database;
    private String countryCode = "";
    Context context;
    /**
     * Decides which values returnSelectedCountry puts into the result extras.
     */
    private boolean isCityRequest = false;
    MenuItem searchMenuItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_country);
        ButterKnife.bind(this);
        context = this;

        // Opened here and closed in onDestroy through the same helper, so the two calls must stay
        // paired.
        database = StickerDatabaseHelper.getInstance(this).openDatabase();
        countryDao = new CountryDao(database);
        initToolbar();
        // The requestType extra must be present, since equalsIgnoreCase is called on it; its value
        // also becomes the toolbar title in initToolbar.
        if (getIntent().getStringExtra("requestType").equalsIgnoreCase("Cities")) {

            countryCode = getIntent().getStringExtra("countryCode");
            isCityRequest = true;
            loadCities();
        }else loadAllCountries();



    }


    private void initToolbar() {

        setToolbar(toolbar);
        setActionBarTitle(getIntent().getStringExtra("requestType"));
        enableHomeUp(true);
    }

    private void loadAllCountries() {


        countries = (ArrayList<Country>) countryDao.getCountries();

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityCountryRecycler.setLayoutManager(layoutManager);
        adapter = new CountryCityAdapter(countries, this);
        cityCountryRecycler.setAdapter(adapter);

    }

    private void loadCities() {

        // Starts empty so the adapter can be attached before the network reply; requestCities
        // fills this same list in place and then notifies the adapter.
        countries = new ArrayList<>();

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        cityCountryRecycler.setLayoutManager(layoutManager);
        adapter = new CountryCityAdapter(countries, this);
        cityCountryRecycler.setAdapter(adapter);
        requestCities();


    }

    private void requestCities() {
        showDefaultProgressDialog();
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                handleCityResponse(response);
            }
            public void handleCityResponse(String jsonString) {
                DebugLog.logError(logTag, "City Response: "+jsonString);
                try {
                    // Cleared first so a repeated reply replaces the rows instead of appending to
                    // them.
                    countries.clear();
                    JSONArray cityArray = new JSONArray(jsonString);
                    for(int i = 0; i < cityArray.length();i++) {
                        Country country = new Country();
                        String cityName = cityArray.getJSONObject(i).getString("name");
                        // The city code arrives as a string and is parsed to int; a non-numeric
                        // value throws and is caught below, so the adapter is not notified.
                        int cityId = Integer.parseInt(cityArray.getJSONObject(i).getString("code"));
                        country.setName(cityName);
                        country.setCode(cityId);
                        countries.add(country);
                    }

                    adapter.notifyDataSetChanged();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached both after success and after a caught parse error, so the dialog from
                // showDefaultProgressDialog is dismissed either way.
                hideProgressDialog();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(logTag, "City Response Error: " + error.getMessage());
            }
        };

        // The selected country's code goes into the request, which is queued on the shared
        // RequestManager.
        IdStringRequest cityRequest = new IdStringRequest(countryCode, listener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(cityRequest);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_city_country_menu, menu);
        searchMenuItem = menu.findItem(R.id.search);
        // searchMenuItem is kept in a field so returnSelectedCountry can collapse the search view
        // before finishing.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The query is lowercased here and compared with lowercased names in filterCountries, so
        // matching ignores case.
        filterCountries(newText.toLowerCase());
        return false;
    }

    /**
     * clickedPosition indexes the list on screen: filteredCountries when a search has matches,
     * otherwise countries. Country mode returns the row's id as selectedItemCode and its code as
     * ISdCode; city mode returns the code as selectedItemCode. Each value is sent as a string.
     */
    public void returnSelectedCountry(int clickedPosition) {
        Intent returnIntent = new Intent();
        if (filteredCountries.size() > 0) {
            returnIntent.putExtra("selectedItem", filteredCountries.get(clickedPosition).getName());
            if (isCityRequest)
                returnIntent.putExtra("selectedItemCode", "" + filteredCountries.get(clickedPosition).getCode());
            else {
                returnIntent.putExtra("selectedItemCode", "" + filteredCountries.get(clickedPosition).getId());
                returnIntent.putExtra("ISdCode", "" + filteredCountries.get(clickedPosition).getCode());
            }
        } else {
            Country country = countries.get(clickedPosition);
            returnIntent.putExtra("selectedItem", country.getName());
            if (isCityRequest)
                returnIntent.putExtra("selectedItemCode", "" + country.getCode());
            else {
                returnIntent.putExtra("selectedItemCode", "" + country.getId());
                returnIntent.putExtra("ISdCode", "" + country.getCode());
            }


        }
        // Collapsing clears the query, which empties filteredCountries, so the tapped row is read
        // first.
        MenuItemCompat.collapseActionView(searchMenuItem);
        // Uses result code 99 rather than RESULT_OK, so callers have to check for 99.
        setResult(99, returnIntent);
        finish();
    }

    /**
     * Keeps each name that contains the query, for example "ind" keeps "India" and "Indonesia".
     * Every change builds a new adapter; an empty query clears the filter and shows the full list
     * again.
     */
    private void filterCountries(String query) {
        if (query.length() > 0) {
            filteredCountries.clear();
            for (int i = 0; i < countries.size(); i++) {
                String name = countries.get(i).getName().toLowerCase();
                if (name.contains(query))
                    filteredCountries.add(countries.get(i));
            }
            adapter = new CountryCityAdapter(filteredCountries, this);
            cityCountryRecycler.setAdapter(adapter);
        } else {
            filteredCountries.clear();
            adapter = new CountryCityAdapter(countries, this);
            cityCountryRecycler.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the database opened in onCreate before the activity is torn down.
        StickerDatabaseHelper.getInstance(this).closeDatabase();
        super.onDestroy();
    }
}
