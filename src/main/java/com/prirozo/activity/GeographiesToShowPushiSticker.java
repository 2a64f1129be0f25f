/*
 * Shows the user's saved target markets grouped by continent, and lets them add, edit or delete
 * entries through other screens. Each onResume fetches the saved territories with an authenticated
 * request. Its listener rebuilds six per-continent item lists and six one-entry pick lists, joins
 * the picks into territories, and hands territories plus one text per continent to
 * UserTerritoryAdapter. The adapter calls back through onItemAction, whose position indexes
 * territories, to open an edit screen or confirm a delete request. A preference read in onCreate
 * switches between country mode and city mode, which changes the add button's text, its target
 * screen and its visibility rule.
 */
package com.prirozo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;
import com.prirozo.R;
import com.prirozo.adapters.UserTerritoryAdapter;
import com.prirozo.animation.ShakeAnimator;
import com.prirozo.models.continents.Data;
import com.prirozo.models.userTerritory.UserSalesTerritory;
import com.prirozo.request.AuthTokenStringRequest;
import com.prirozo.request.DeleteContinentRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.AppUtils;
import com.prirozo.util.DebugLog;
import com.prirozo.util.NetworkUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the add button's click listener and as the adapter's action listener, so both callbacks
 * read the same territories list the adapter displays.
 */
public class GeographiesToShowPushiSticker extends BaseActivity implements View.OnClickListener, UserTerritoryAdapter.OnItemActionListener {
    private final String TAG = "GeographiesToShowPushiSticker";
    private RecyclerView recyclerView;
    private UserTerritoryAdapter adapter;
    private ProgressBar progressBar;
    private TextView noDataView;
    private Button addButton;
    private int stage = 1;
    /**
     * Per-continent pick lists: each holds at most one entry, the first territory parsed for that
     * continent, and their sizes decide whether the add button is hidden.
     */
    private ArrayList<UserSalesTerritory> asiaPicks = new ArrayList<>();
    private ArrayList<UserSalesTerritory> africaPicks = new ArrayList<>();
    private ArrayList<UserSalesTerritory> oceaniaPicks = new ArrayList<>();
    private ArrayList<UserSalesTerritory> europePicks = new ArrayList<>();
    private ArrayList<UserSalesTerritory> northAmericaPicks = new ArrayList<>();
    private ArrayList<UserSalesTerritory> southAmericaPicks = new ArrayList<>();
    /**
     * Per-continent item lists: every parsed territory becomes one Data whose code is the
     * territory id and whose name is its country; they feed the adapter's continent text and the
     * edit screen's list.
     */
    private ArrayList<Data> asiaItems = new ArrayList<>();
    private ArrayList<Data> africaItems = new ArrayList<>();
    private ArrayList<Data> oceaniaItems = new ArrayList<>();
    private ArrayList<Data> europeItems = new ArrayList<>();
    private ArrayList<Data> northAmericaItems = new ArrayList<>();
    private ArrayList<Data> southAmericaItems = new ArrayList<>();
    /**
     * Backing list of the adapter, holding the picks in the order Asia, Africa, Oceania, Europe,
     * North America, South America, so a row position maps straight to an entry here.
     */
    private ArrayList<UserSalesTerritory> territories = new ArrayList<>();
    /**
     * Assigned only when the delayed hint actually runs, so it stays null if the information was
     * already viewed or the target view was not found.
     */
    private ShakeAnimator guideOverlay;
    /**
     * Read from preferences in onCreate; 1 selects city mode and any other value country mode.
     */
    private int targetType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geographies_to_show_pushi_sticker);
        initViews();
        // Read before onResume triggers the first load, because the response listener's add-button
        // rule depends on it.
        targetType = AppPreferences.getMarketCity(GeographiesToShowPushiSticker.this);
        if (targetType == 1) {
            addButton.setText(getString(R.string.add_city));
        }
        // findViewById for R.id.info can only find the options-menu item's view once the menu is
        // inflated, which happens after onCreate; the delayed post and the null check cover that,
        // and the hint is scheduled only while the information is marked unviewed.
        if (!AppPreferences.isMarketInformationViewed(this)) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View targetView = findViewById(R.id.info);
                    if (targetView != null) {
                        guideOverlay = new ShakeAnimator(targetView);
                        guideOverlay.shake();
                    }

                }
            }, 1200);
        }

    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        progressBar = (ProgressBar) findViewById(R.id.pbHeaderProgress);

        noDataView = (TextView) findViewById(R.id.noDataText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_setting);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(GeographiesToShowPushiSticker.this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Turning nested scrolling off stops the list from taking part in nested scrolling with an
        // enclosing scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        // Clicks on this button arrive in this activity's onClick and are matched there by the
        // button's id.
        addButton = (Button) findViewById(R.id.btn_add_counteries);
        addButton.setOnClickListener(this);
        enableHomeUp(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.configure_target_market));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume picks up changes made on the add or edit screens started from
        // here.
        loadTerritories();
    }

    /**
     * Without a network it shows the retry dialog and sends nothing; otherwise it shows the
     * progress bar and queues an authenticated string request whose listeners rebuild all lists
     * and views.
     */
    private void loadTerritories() {
        if (!NetworkUtils.isNetworkAvailable(GeographiesToShowPushiSticker.this))
            showErrorDialog(getString(R.string.alert_msg_no_internet));
        else {
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.GONE);
                    String code = "uncategorised";
                    // All thirteen lists are emptied first so a reload replaces rather than
                    // appends; this also happens when the body is null, leaving every list empty.
                    territories.clear();
                    asiaItems.clear();
                    asiaPicks.clear();
                    africaItems.clear();
                    africaPicks.clear();
                    oceaniaItems.clear();
                    oceaniaPicks.clear();
                    europeItems.clear();
                    europePicks.clear();
                    northAmericaItems.clear();
                    northAmericaPicks.clear();
                    southAmericaItems.clear();
                    southAmericaPicks.clear();
                    if (response != null) {
                        DebugLog.logError(TAG, "dataStr: " + response);
                        try {
                            JSONObject respObj = new JSONObject(response);
                            // Without a data object nothing is parsed and the adapter is left as
                            // it was; the button and empty-text checks below then see empty pick
                            // lists.
                            if (respObj.has("data")) {
                                // Keys are continent codes; only the first territory of each continent is listed
                                JSONObject dataObj = respObj.getJSONObject("data");
                                // Every continent block parses its array the same way; the order
                                // of these blocks does not affect territories, whose order is
                                // fixed by the addAll calls below.
                                if (dataObj.has("10001")) {
                                    code = "10001";
                                    JSONArray countries = dataObj.getJSONArray(code);
                                    UserSalesTerritory asiaObj;
                                    for (int i = 0; i < countries.length(); i++) {
                                        // Each array element is read as a string and mapped by
                                        // Gson; for example, two entries under one key give two
                                        // Data items but only one pick.
                                        asiaObj = new GsonBuilder().create().fromJson(countries.getString(i), UserSalesTerritory.class);
                                        if (asiaObj != null) {
                                            Data data = new Data();
                                            data.setCode(asiaObj.getId());
                                            data.setName(asiaObj.getCountry());
                                            asiaItems.add(data);
                                        }
                                        // Only the entry from i = 0 passes this size check.
                                        if (asiaPicks.size() < 1)
                                            asiaPicks.add(asiaObj);
                                    }
                                }
                                if (dataObj.has("10002")) {
                                    code = "10002";
                                    JSONArray countries = dataObj.getJSONArray(code);
                                    UserSalesTerritory africaObj;
                                    for (int i = 0; i < countries.length(); i++) {
                                        africaObj = new GsonBuilder().create().fromJson(countries.getString(i), UserSalesTerritory.class);
                                        if (africaObj != null) {
                                            Data data = new Data();
                                            data.setCode(africaObj.getId());
                                            data.setName(africaObj.getCountry());
                                            africaItems.add(data);
                                        }
                                        if (africaPicks.size() < 1)
                                            africaPicks.add(africaObj);
                                    }
                                }
                                if (dataObj.has("10003")) {
                                    code = "10003";
                                    JSONArray countries = dataObj.getJSONArray(code);
                                    UserSalesTerritory oceaniaObj;
                                    for (int i = 0; i < countries.length(); i++) {
                                        oceaniaObj = new GsonBuilder().create().fromJson(countries.getString(i), UserSalesTerritory.class);
                                        if (oceaniaObj != null) {
                                            Data data = new Data();
                                            data.setCode(oceaniaObj.getId());
                                            data.setName(oceaniaObj.getCountry());
                                            oceaniaItems.add(data);
                                        }
                                        if (oceaniaPicks.size() < 1)
                                            oceaniaPicks.add(oceaniaObj);
                                    }
                                }
                                if (dataObj.has("10004")) {
                                    code = "10004";
                                    JSONArray countries = dataObj.getJSONArray(code);
                                    UserSalesTerritory euroObj;
                                    for (int i = 0; i < countries.length(); i++) {
                                        euroObj = new GsonBuilder().create().fromJson(countries.getString(i), UserSalesTerritory.class);
                                        if (euroObj != null) {
                                            Data data = new Data();
                                            data.setCode(euroObj.getId());
                                            data.setName(euroObj.getCountry());
                                            europeItems.add(data);
                                        }
                                        if (europePicks.size() < 1)
                                            europePicks.add(euroObj);
                                    }
                                }
                                if (dataObj.has("10006")) {
                                    code = "10006";
                                    JSONArray countries = dataObj.getJSONArray(code);
                                    UserSalesTerritory southobj;
                                    for (int i = 0; i < countries.length(); i++) {
                                        southobj = new GsonBuilder().create().fromJson(countries.getString(i), UserSalesTerritory.class);
                                        if (southobj != null) {
                                            Data data = new Data();
                                            data.setCode(southobj.getId());
                                            data.setName(southobj.getCountry());
                                            southAmericaItems.add(data);
                                        }
                                        if (southAmericaPicks.size() < 1)
                                            southAmericaPicks.add(southobj);
                                    }
                                }
                                if (dataObj.has("10005")) {
                                    code = "10005";
                                    JSONArray countries = dataObj.getJSONArray(code);
                                    UserSalesTerritory nortobj;
                                    for (int i = 0; i < countries.length(); i++) {
                                        nortobj = new GsonBuilder().create().fromJson(countries.getString(i), UserSalesTerritory.class);
                                        if (nortobj != null) {
                                            Data data = new Data();
                                            data.setCode(nortobj.getId());
                                            data.setName(nortobj.getCountry());
                                            northAmericaItems.add(data);
                                        }
                                        if (northAmericaPicks.size() < 1)
                                            northAmericaPicks.add(nortobj);
                                    }
                                }
                                // This concatenation order defines the adapter's row order and
                                // therefore what each position passed to onItemAction refers to.
                                territories.addAll(asiaPicks);
                                territories.addAll(africaPicks);
                                territories.addAll(oceaniaPicks);
                                territories.addAll(europePicks);
                                territories.addAll(northAmericaPicks);
                                territories.addAll(southAmericaPicks);
                                /** Adding Continents Data **/
                                String asiaText = "";
                                String africaText = "";
                                String oceaniaText = "";
                                String europeText = "";
                                String southText = "";
                                String nortText = "";
                                asiaText = asiaItems.toString();
                                if (asiaItems != null && asiaItems.size() > 0) {
                                    asiaText = asiaItems.toString().replace("[", "").replace("]", "");
                                }
                                // For a non-empty list, ArrayList.toString gives "[a, b]" built
                                // from each Data's own toString, and removing the brackets leaves
                                // "a, b" for the row text; an empty list leaves the text empty.
                                if (africaItems != null && africaItems.size() > 0) {
                                    africaText = africaItems.toString().replace("[", "").replace("]", "");
                                }
                                if (oceaniaItems != null && oceaniaItems.size() > 0) {
                                    oceaniaText = oceaniaItems.toString().replace("[", "").replace("]", "");
                                }

                                if (europeItems != null && europeItems.size() > 0) {
                                    europeText = europeItems.toString().replace("[", "").replace("]", "");
                                }
                                if (northAmericaItems != null && northAmericaItems.size() > 0) {
                                    nortText = northAmericaItems.toString().replace("[", "").replace("]", "");
                                }

                                if (southAmericaItems != null && southAmericaItems.size() > 0) {
                                    southText = southAmericaItems.toString().replace("[", "").replace("]", "");
                                }
                                // The adapter takes the South American text before the North
                                // American one, unlike the order in which territories is built.
                                adapter = new UserTerritoryAdapter(territories, asiaText, africaText, oceaniaText, europeText, southText, nortText, GeographiesToShowPushiSticker.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The flag is only ever set to true here, once at least one
                                // territory exists; an empty result does not clear it.
                                if (territories != null && territories.size() > 0) {
                                    AppPreferences.setSalesGeoMentioned(GeographiesToShowPushiSticker.this, true);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure leaves the lists as filled up to that point and may
                            // leave the old adapter in place, but the visibility checks below
                            // still run.
                            e.printStackTrace();
                        }
                    }
                    /** Show Add Button **/
                    if ((targetType != 1) && (asiaPicks.size() > 0 && africaPicks.size() > 0
                            && oceaniaPicks.size() > 0 && europePicks.size() > 0
                            && northAmericaPicks.size() > 0 && southAmericaPicks.size() > 0)) {
                        // Hidden only in country mode when every continent has a pick; with five
                        // continents present, or in city mode, the button stays visible.
                        addButton.setVisibility(View.GONE);
                    } else {
                        addButton.setVisibility(View.VISIBLE);
                    }
                    /** Show No Data Text **/
                    if (territories == null || territories.size() < 1)
                        noDataView.setVisibility(View.VISIBLE);
                    else
                        noDataView.setVisibility(View.GONE);
                }
            };
            Response.ErrorListener responseErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the progress bar is hidden and the retry dialog offered, while
                    // the lists and adapter keep their previous contents, since only the success
                    // path clears them.
                    progressBar.setVisibility(View.GONE);
                    error.printStackTrace();
                    showErrorDialog(getString(R.string.alert_no_geo));
                }
            };
            // Shown just before queuing; each of the two listeners hides it again.
            progressBar.setVisibility(View.VISIBLE);
            // The access token is read fresh from preferences on each load.
            AuthTokenStringRequest mReq = new AuthTokenStringRequest(AppPreferences.getAccessToken(this), responseListener, responseErrorListener);
            RequestManager.getInstance(this).addToRequestQueue(mReq);
        }
    }

    /**
     * Builds the retry dialog through createRetryDialog; any exception while building or showing
     * it is only printed.
     */
    protected void showErrorDialog(final String messgae) {
        try {
            final AlertDialog dialog = createRetryDialog(messgae);
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    // getButton only returns the button once the dialog is shown, so the listener
                    // is attached here; replacing the button's listener bypasses the dialog's
                    // automatic dismissal, which is why onClick dismisses explicitly.
                    Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogInterface.dismiss();
                            /*check for the internet and call the service*/
                            if (!NetworkUtils.isNetworkAvailable(GeographiesToShowPushiSticker.this))
                                showErrorDialog(messgae);
                            else {
                                // A retry with a network starts a fresh load, which can lead back
                                // to this dialog if that request fails too.
                                loadTerritories();
                            }
                        }
                    });
                }
            });
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_add_counteries:
                // City mode opens the city picker seeded from the first territory only; if there
                // is none, the intent carries just the request type.
                if (targetType == 1) {
                    intent = new Intent(this, SettingChooseCountryCityActivity.class);
                    intent.putExtra("requestType", "Cities");
                    if (territories != null && territories.size() > 0) {
                        DebugLog.logError(TAG, "countrycode: " + territories.get(0).getId());
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("territoryId", territories.get(0).getTerritoryId());
                        bundle1.putBoolean("city", true);
                        if (territories.get(0).getCities() != null) {
                            bundle1.putParcelableArrayList("list", territories.get(0).getCities());
                        }

                        UserSalesTerritory so = territories.get(0);
                        int continentId = 0;
                        // Continent names map case-insensitively to the same ids used as keys in
                        // the load response; an unmatched name leaves continentId at 0.
                        if (so.getContinent().equalsIgnoreCase("asia")) {
                            continentId = Integer.parseInt("10001");
                        } else if (so.getContinent().equalsIgnoreCase("africa")) {
                            continentId = Integer.parseInt("10002");
                        } else if (so.getContinent().equalsIgnoreCase("oceania")) {
                            continentId = Integer.parseInt("10003");
                        } else if (so.getContinent().equalsIgnoreCase("europe")) {
                            continentId = Integer.parseInt("10004");
                        } else if (so.getContinent().equalsIgnoreCase("north america")) {
                            continentId = Integer.parseInt("10005");
                        } else if (so.getContinent().equalsIgnoreCase("south america")) {
                            continentId = Integer.parseInt("10006");
                        }
                        bundle1.putString("continent_name", so.getContinent());
                        bundle1.putInt("continent_id", continentId);
                        bundle1.putInt("countryCode", territories.get(0).getId());
                        intent.putExtras(bundle1);
                    }
                } else {
                    // Country mode passes territories as text, which is ArrayList.toString over
                    // each UserSalesTerritory's own toString, or an empty string when nothing is
                    // saved.
                    intent = new Intent(this, SettingChooseContinentActivity.class);
                    Bundle bundle = new Bundle();
                    if (territories != null && territories.size() > 0) {
                        bundle.putString("continent", territories.toString());
                    } else {
                        bundle.putString("continent", "");
                    }
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemAction(View view, final int position, int actionType, String code) {
        Intent intent;
        switch (actionType) {
            case 0: {
                intent = new Intent(GeographiesToShowPushiSticker.this, SettingChooseCountryCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("edit", true);
                UserSalesTerritory so = territories.get(position);
                // City mode sends that territory's own cities, while country mode sends every Data
                // item of the territory's continent, so the edit screen gets all of that
                // continent's countries, not just the one listed row.
                if (targetType == 1) {
                    intent.putExtra("requestType", "Cities");
                    DebugLog.logError(TAG, "countrycode: " + territories.get(position).getId());
                    bundle.putBoolean("city", true);
                    bundle.putInt("territoryId", territories.get(position).getTerritoryId());
                    bundle.putParcelableArrayList("list", territories.get(position).getCities());
                } else {
                    if (so.getContinent().equalsIgnoreCase("asia")) {
                        bundle.putParcelableArrayList("list", asiaItems);
                    } else if (so.getContinent().equalsIgnoreCase("africa")) {
                        bundle.putParcelableArrayList("list", africaItems);
                    } else if (so.getContinent().equalsIgnoreCase("oceania")) {
                        bundle.putParcelableArrayList("list", oceaniaItems);
                    } else if (so.getContinent().equalsIgnoreCase("europe")) {
                        bundle.putParcelableArrayList("list", europeItems);
                    } else if (so.getContinent().equalsIgnoreCase("north america")) {
                        bundle.putParcelableArrayList("list", northAmericaItems);
                    } else if (so.getContinent().equalsIgnoreCase("south america")) {
                        bundle.putParcelableArrayList("list", southAmericaItems);
                    }
                }
                // Same name-to-id mapping as in onClick, with 0 for a continent name that matches
                // none of the six.
                int continentId = 0;
                if (so.getContinent().equalsIgnoreCase("asia")) {
                    continentId = Integer.parseInt("10001");
                } else if (so.getContinent().equalsIgnoreCase("africa")) {
                    continentId = Integer.parseInt("10002");
                } else if (so.getContinent().equalsIgnoreCase("oceania")) {
                    continentId = Integer.parseInt("10003");
                } else if (so.getContinent().equalsIgnoreCase("europe")) {
                    continentId = Integer.parseInt("10004");
                } else if (so.getContinent().equalsIgnoreCase("north america")) {
                    continentId = Integer.parseInt("10005");
                } else if (so.getContinent().equalsIgnoreCase("south america")) {
                    continentId = Integer.parseInt("10006");
                }
                bundle.putString("continent_name", so.getContinent());
                bundle.putInt("countryCode", territories.get(position).getId());
                bundle.putInt("continent_id", continentId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }

            case 1: {
                // Here code is the continent name handed over by the adapter; an unmatched name
                // sends an empty id string to the delete request.
                String continentId = "";
                if (code.equalsIgnoreCase("asia")) {
                    continentId = "10001";
                } else if (code.equalsIgnoreCase("africa")) {
                    continentId = "10002";
                } else if (code.equalsIgnoreCase("oceania")) {
                    continentId = "10003";
                } else if (code.equalsIgnoreCase("europe")) {
                    continentId = "10004";
                } else if (code.equalsIgnoreCase("north america")) {
                    continentId = "10005";
                } else if (code.equalsIgnoreCase("south america")) {
                    continentId = "10006";
                }
                confirmDelete(position, continentId);
                break;
            }
        }

    }

    /**
     * Nothing is sent until the user confirms; Cancel only dismisses the dialog.
     */
    private void confirmDelete(final int position, final String contientId) {
        final AlertDialog.Builder builder = createMessageBuilder(getString(R.string.alert_dialog_delete_target_market), getString(R.string.alert_dialog_delete_target_market_msg));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendDeleteRequest(position, contientId);
            }
        });
        builder.show();
    }

    /**
     * Deletes by continent id; success is read from a JSON body whose code field equals "0",
     * compared case-insensitively.
     */
    private void sendDeleteRequest(final int position, String contientId) {

        Response.Listener<String> mListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Delete User Response: " + response);
                try {
                    JSONObject respObj = new JSONObject(response);
                    if (respObj.getString("code").equalsIgnoreCase("0")) {
                        AppUtils.showAlertDialog(GeographiesToShowPushiSticker.this, getString(R.string.continent_delete_success));
                        // Only territories changes here, so the row disappears at once; the
                        // per-continent lists keep their old contents until loadTerritories runs
                        // again, for example on the next onResume.
                        territories.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showAlertDialog(GeographiesToShowPushiSticker.this, getString(R.string.delete_failed));
                    }
                } catch (Exception e) {
                }
            }
        };

        // A network failure only hides the progress dialog and logs the message; the list is left
        // unchanged and no alert is shown.
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                DebugLog.logError(TAG, "Add User Error: " + error.getMessage());
            }
        };
        // The token is read from preferences at send time, the same source the load request uses.
        DeleteContinentRequest req = new DeleteContinentRequest(AppPreferences.getAccessToken(this), contientId, mListener, mErrorListener);
        RequestManager.getInstance(this).addToRequestQueue(req);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings_option_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent mIntent;
        switch (item.getItemId()) {
            // Tapping the info item stops the hint animation if it was started, then opens the
            // information screen.
            case R.id.info:
                if (guideOverlay != null) {
                    guideOverlay.finishShaking();
                }
                mIntent = new Intent(this, InformationActivity.class);
                mIntent.putExtra("openFrom", 18);
                startActivity(mIntent);
                break;
        }

        // The superclass result is returned for every item, info included, so items not handled
        // here, such as home-up, still reach the base class.
        return super.onOptionsItemSelected(item);
    }
}
