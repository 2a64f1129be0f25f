/*
 * The first step of picking a geography. It loads the continent list from the server into a
 * recycler and lets the user pick a continent not already named in the "continent" extra. The Next
 * menu item then finishes this screen and opens SettingChooseCountryCityActivity with the chosen
 * continent's code and name. Next starts grey and disabled and becomes black and enabled after a
 * valid pick, which selectedIndex records. When offline, a dialog's positive button checks the
 * network again and either retries the load or shows the dialog again.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.SettingContinentAdapter;
import com.prirozo.models.continents.Data;
import com.prirozo.models.continents.RootObject;
import com.prirozo.request.RequestManager;
import com.prirozo.request.ContinentListRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;
import com.prirozo.util.RecyclerItemTouchListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingChooseContinentActivity extends BaseActivity {

    private final static String TAG = SettingChooseContinentActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.recyclerView) RecyclerView cityCountryRecycler;

    private MenuItem nextMenuItem;
    private ProgressBar progressBar;

    private ArrayList<Data> continents = new ArrayList<>();
    private SettingContinentAdapter continentAdapter;

    /**
     * Stays -1 until a row is picked; Next is disabled until then.
     */
    private int selectedIndex = -1;
    /**
     * Continents whose names occur anywhere in this string cannot be picked; it stays "" when the
     * extra is absent.
     */
    private String selectedContinent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_choose_country_city);
        ButterKnife.bind(this);

        // Each link of the chain is checked, so a missing intent, bundle or key leaves the default
        // "".
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getString("continent") != null) {
            selectedContinent = getIntent().getExtras().getString("continent");
        }
        setupViews();
        DebugLog.logError(TAG, "continent: "+ selectedContinent);
        loadCities();
    }

    private void setupViews() {
        setToolbar(toolbar);
        setActionBarTitle(getString(R.string.geographies));
        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        // The adapter holds this same list, which loadCities fills in place later.
        continentAdapter = new SettingContinentAdapter(continents, selectedContinent);
        cityCountryRecycler.setLayoutManager(new LinearLayoutManager(this));
        cityCountryRecycler.setAdapter(continentAdapter);
        enableHomeUp(true);

        cityCountryRecycler.addOnItemTouchListener(new RecyclerItemTouchListener(this, cityCountryRecycler, new RecyclerItemTouchListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Uses a substring test. Example: with the extra "Asia,Europe", tapping "Asia"
                // changes nothing, while "Africa" is selected and enables Next.
                if (!selectedContinent.contains(continents.get(position).getName())) {
                    continentAdapter.setSelectedPosition(position);
                    selectedIndex = position;
                    // The title is recoloured by wrapping it in a span that covers its whole
                    // length.
                    SpannableString s = new SpannableString(nextMenuItem.getTitle());
                    s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
                    nextMenuItem.setTitle(s);
                    nextMenuItem.setEnabled(true);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.continent_menu, menu);
        // Next starts grey and disabled; only a valid row click enables it.
        nextMenuItem = menu.findItem(R.id.btn_next);
        SpannableString s = new SpannableString(nextMenuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 0, s.length(), 0);
        nextMenuItem.setTitle(s);
        nextMenuItem.setEnabled(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.btn_next){
            //Go to country city activity
            Intent gotoChooseCountryCityActivity = new Intent(this, SettingChooseCountryCityActivity.class);
            Bundle bundle = new Bundle();
            // Next is enabled only after a pick, so selectedIndex is a row index here. The size
            // check confirms that row still exists.
            if (continents != null && continents.size()>selectedIndex){
                bundle.putInt("continent_id", continents.get(selectedIndex).getCode());
                bundle.putString("continent_name", continents.get(selectedIndex).getName());
                gotoChooseCountryCityActivity.putExtras(bundle);
                // Finishing first removes this screen from the back stack, so backing out of the
                // next screen skips it.
                finish();
                startActivity(gotoChooseCountryCityActivity);
            }
            else {
                AppUtils.showAlertDialog(this, getString(R.string.cintinent_error));
            }
        }
        // Other items, such as home-up, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void loadCities(){

        // When offline, no request is made and the retry dialog is shown instead.
        if (!NetworkUtils.isNetworkAvailable(this)){
            showNoInternetDialog();
            return;
        }
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCityResponse(response);
            }

            void parseCityResponse(String response){
                // The progress bar is hidden and the list shown before parsing, so a bad reply
                // still leaves the list visible, empty or partly filled.
                progressBar.setVisibility(View.GONE);
                cityCountryRecycler.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int serverCode = AppUtils.getJsonInt(jsonObject, "code");
                    if(serverCode == 0) {

                        if (jsonObject.has("data")) {
                            // The raw response is parsed a second time with Gson into RootObject,
                            // and its data is appended to the shared list.
                            RootObject rootObject = new GsonBuilder().create().fromJson(response, RootObject.class);
                            if (rootObject != null && rootObject.getData() != null){
                                continents.addAll(rootObject.getData());
                            }
                        }
                    }
                    DebugLog.logError(TAG, "size: "+ continents.size());
                    continentAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
                DebugLog.logError(TAG, "City Response: " + response);
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the progress bar is hidden; the list keeps whatever visibility it
                // already had.
                progressBar.setVisibility(View.GONE);
                DebugLog.logError(TAG, "City Response Error: " + error.getMessage());
            }
        };

        //Load City available in Sticker
        progressBar.setVisibility(View.VISIBLE);
        // The request carries the stored access token.
        ContinentListRequest sessionRequest = new ContinentListRequest(AppPreferences.getAccessToken(this), success, error);
        RequestManager.getInstance(this).addToRequestQueue(sessionRequest);
    }

    @Override
    protected void showNoInternetDialog() {
        final AlertDialog dialog = createNoInternetDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface di) {
                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        di.dismiss();
                        if (!NetworkUtils.isNetworkAvailable(SettingChooseContinentActivity.this)) {
                            showNoInternetDialog();
                        } else {
                            loadCities();
                        }
                    }
                });
            }
        });
        dialog.show();
    }
}
