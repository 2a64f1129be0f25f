/*
 * Robolectric tests walk the target-market setup flow across three screens: a territory list, a
 * continent picker and a country-or-city picker. Each screen gets canned replies from the fake API
 * server. Each screen is built from the intent the previous one started, taken from the activity
 * shadow, so the extras passed between screens are checked along the way. Tests register an
 * endpoint's reply before building the screen that calls it, then wait on adapter counts before
 * tapping rows or menu items. Save requests are parsed as JSON bodies, while list fetches are
 * checked as form fields.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.device.ApiServer;
import com.prirozo.models.continents.Data;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Target-market geographies: territory list, continent picker, country or city picker. */
@RunWith(RobolectricTestRunner.class)
public class GeographiesTest {

    /**
     * Territory reply keyed by continent code. Key 10001 holds India (id 75, territory 5, with
     * city Mumbai) and Nepal, and key 10004 holds France. The list screen shows one row per key,
     * so two rows are expected. The Asia row lists its countries and then its cities after " - ".
     */
    private static final String TERRITORIES = "{\"code\":0,\"data\":{"
            + "\"10001\":[{\"id\":75,\"territoryId\":5,\"country\":\"India\",\"continent\":\"Asia\","
            + "\"cities\":[{\"code\":11,\"name\":\"Mumbai\"}]},"
            + "{\"id\":76,\"territoryId\":6,\"country\":\"Nepal\",\"continent\":\"Asia\"}],"
            + "\"10004\":[{\"id\":80,\"territoryId\":7,\"country\":\"France\",\"continent\":\"Europe\"}]}}";

    private ApiServer api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(app, "tok");
        // The territory reply is registered in setUp because the list screen fetches it as soon as
        // it is created.
        api.answer("plan/plan/getterritorylistmobile", TERRITORIES);
    }

    /**
     * Waits until the adapter is attached, which means the territory reply has been handled, then
     * advances 100 ms so rows are laid out for findViewByPosition.
     */
    private GeographiesToShowPushiSticker openTerritories() throws Exception {
        GeographiesToShowPushiSticker activity =
                Robolectric.buildActivity(GeographiesToShowPushiSticker.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview_setting);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        TestSupport.advance(100);
        return activity;
    }

    /**
     * findViewByPosition returns only rows that are laid out, so callers advance the clock before
     * reading text.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static MenuItem menuItem(Activity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * performIdentifierAction runs the item's action as if it were tapped; menuItem, by contrast,
     * is used only to read state such as isEnabled.
     */
    private static void clickMenu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /**
     * The shadow hands back the next recorded start and removes it, so each call sees the newest
     * intent the activity started.
     */
    private Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsOneRowPerContinentAndAddsCountriesThroughTheContinentPicker() throws Exception {
        GeographiesToShowPushiSticker territories = openTerritories();
        assertEquals("tok", api.last("plan/plan/getterritorylistmobile").form.get("securityToken"));
        RecyclerView rows = territories.findViewById(R.id.recyclerview_setting);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Asia", rowText(rows, 0, R.id.txtContinent));
        assertEquals("India, Nepal - Mumbai", rowText(rows, 0, R.id.txtCounries));
        assertEquals("Europe", rowText(rows, 1, R.id.txtContinent));
        assertEquals("France", rowText(rows, 1, R.id.txtCounries));
        // Loading a non-empty territory list sets the sales-geography flag in preferences.
        assertTrue(AppPreferences.isSalesGeoMentioned(app));
        Button add = territories.findViewById(R.id.btn_add_counteries);
        assertEquals(territories.getString(R.string.add_countries), add.getText().toString());

        add.performClick();
        Intent continentIntent = nextStarted(territories);
        assertEquals(SettingChooseContinentActivity.class.getName(), continentIntent.getComponent().getClassName());
        // The continent picker receives the continents already configured, as a list's string
        // form, and uses it to block them.
        assertEquals("[Asia, Europe]", continentIntent.getStringExtra("continent"));

        api.answer("masters/masters/continentmobile", "{\"code\":0,\"data\":[{\"code\":10001,\"name\":\"Asia\"},"
                + "{\"code\":10002,\"name\":\"Africa\"},{\"code\":10004,\"name\":\"Europe\"}]}");
        SettingChooseContinentActivity continents =
                Robolectric.buildActivity(SettingChooseContinentActivity.class, continentIntent).setup().get();
        RecyclerView continentList = continents.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> continentList.getAdapter().getItemCount() == 3);
        // Next stays disabled until a new continent is chosen. Tapping Asia (row 0, already
        // configured) leaves it disabled, and tapping Africa (row 1, code 10002) enables it.
        assertFalse(menuItem(continents, R.id.btn_next).isEnabled());
        TestSupport.tapRow(continentList, 0);
        assertFalse("a continent already configured can't be picked", menuItem(continents, R.id.btn_next).isEnabled());
        TestSupport.tapRow(continentList, 1);
        assertTrue(menuItem(continents, R.id.btn_next).isEnabled());
        clickMenu(continents, R.id.btn_next);
        assertTrue(continents.isFinishing());
        // Next finishes the picker and starts the country screen with the chosen continent's code
        // and name.
        Intent countryIntent = nextStarted(continents);
        assertEquals(SettingChooseCountryCityActivity.class.getName(), countryIntent.getComponent().getClassName());
        assertEquals(10002, countryIntent.getIntExtra("continent_id", 0));
        assertEquals("Africa", countryIntent.getStringExtra("continent_name"));

        api.answer("masters/masters/contriesbycontinentmobile", "{\"code\":0,\"data\":[{\"code\":1,\"name\":\"Kenya\"},"
                + "{\"code\":2,\"name\":\"Egypt\"},{\"code\":3,\"name\":\"Ghana\"}]}");
        api.answer("plan/plan/saveshortterritorymobile", "{\"code\":0}");
        SettingChooseCountryCityActivity countries =
                Robolectric.buildActivity(SettingChooseCountryCityActivity.class, countryIntent).setup().get();
        RecyclerView countryList = countries.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> countryList.getAdapter().getItemCount() == 3);
        // The country fetch sends the continent code as a string form field.
        assertEquals("10002", api.last("masters/masters/contriesbycontinentmobile").form.get("continentId"));
        TestSupport.advance(100);
        // Row 0 is Egypt even though the reply lists Kenya first, so the screen reorders the reply
        // before showing it.
        assertEquals("Egypt", rowText(countryList, 0, R.id.txt_country));

        ((SearchView) menuItem(countries, R.id.search).getActionView()).setQuery("gh", false);
        assertEquals(1, countryList.getAdapter().getItemCount());
        TestSupport.tapRow(countryList, 0);
        assertTrue(((CheckBox) countryList.getLayoutManager().findViewByPosition(0).findViewById(R.id.chk_country)).isChecked());
        clickMenu(countries, R.id.btn_next);
        TestSupport.waitUntil(countries::isFinishing);

        // The save request is a JSON body, and it carries the continent as the string "10002".
        JSONObject sent = new JSONObject(api.last("plan/plan/saveshortterritorymobile").body);
        assertEquals("tok", sent.getString("securityToken"));
        assertEquals("10002", sent.getString("continent"));
        assertEquals("[3]", sent.getJSONArray("countryArray").toString());
        assertTrue(TestSupport.dialogShows("Target Market configured successfully."));
    }

    @Test
    public void editsAContinentsCountriesAndRemovesAContinent() throws Exception {
        GeographiesToShowPushiSticker territories = openTerritories();
        RecyclerView rows = territories.findViewById(R.id.recyclerview_setting);

        // The edit icon on row 0 (Asia) opens the country screen in edit mode with continent
        // 10001. The chosen countries are passed as parcelled Data whose string form lists their
        // names.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.imgEdit).performClick();
        Intent edit = nextStarted(territories);
        assertEquals(SettingChooseCountryCityActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("edit", false));
        assertEquals(10001, edit.getIntExtra("continent_id", 0));
        ArrayList<Data> chosen = edit.getParcelableArrayListExtra("list");
        assertEquals("[India, Nepal]", chosen.toString());

        api.answer("masters/masters/contriesbycontinentmobile", "{\"code\":0,\"data\":[{\"code\":74,\"name\":\"Bhutan\"},"
                + "{\"code\":75,\"name\":\"India\"},{\"code\":76,\"name\":\"Nepal\"}]}");
        api.answer("plan/plan/saveshortterritorymobile", "{\"code\":0}");
        SettingChooseCountryCityActivity countries =
                Robolectric.buildActivity(SettingChooseCountryCityActivity.class, edit).setup().get();
        RecyclerView countryList = countries.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> countryList.getAdapter().getItemCount() == 3);
        TestSupport.advance(100);
        // In edit mode the chosen countries India and Nepal are placed before the others, which
        // pushes Bhutan to row 2.
        assertEquals("the chosen countries come first", "India", rowText(countryList, 0, R.id.txt_country));
        assertEquals("Bhutan", rowText(countryList, 2, R.id.txt_country));
        // Tapping row 1, Nepal, which was already chosen, unticks it, so only India's code 75 is
        // saved.
        TestSupport.tapRow(countryList, 1);
        clickMenu(countries, R.id.btn_next);
        TestSupport.waitUntil(countries::isFinishing);
        JSONObject sent = new JSONObject(api.last("plan/plan/saveshortterritorymobile").body);
        assertEquals("10001", sent.getString("continent"));
        assertEquals("[75]", sent.getJSONArray("countryArray").toString());

        // The deactivate endpoint answers with the string "0" as its code, not the number 0 used
        // by the other endpoints.
        api.answer("plan/plan/deactivateterritory", "{\"code\":\"0\"}");
        // Deleting row 1 (Europe) first asks for confirmation. After OK, the request sends
        // continentId 10004 and the list shrinks to one row.
        rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.imgDelete).performClick();
        assertTrue(TestSupport.dialogShows(territories.getString(R.string.alert_dialog_delete_target_market_msg)));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> TestSupport.dialogShows(territories.getString(R.string.continent_delete_success)));
        assertEquals("10004", api.last("plan/plan/deactivateterritory").form.get("continentId"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void cityModeAddsCitiesToTheFirstTerritory() throws Exception {
        // City mode 1 turns the add button into "add city". The button then targets the first
        // territory: India, country code 75, territory id 5.
        AppPreferences.setMarketCity(app, 1);
        GeographiesToShowPushiSticker territories = openTerritories();
        Button add = territories.findViewById(R.id.btn_add_counteries);
        assertEquals(territories.getString(R.string.add_city), add.getText().toString());

        add.performClick();
        Intent cityIntent = nextStarted(territories);
        assertEquals(SettingChooseCountryCityActivity.class.getName(), cityIntent.getComponent().getClassName());
        assertTrue(cityIntent.getBooleanExtra("city", false));
        assertEquals(75, cityIntent.getIntExtra("countryCode", 0));
        assertEquals(5, cityIntent.getIntExtra("territoryId", 0));

        // The city endpoint replies with a bare array rather than a code/data wrapper.
        api.answer("masters/masters/citiesmobile", "[{\"code\":12,\"name\":\"Pune\"},{\"code\":13,\"name\":\"Delhi\"}]");
        api.answer("plan/plan/saveterritorymobile", "{\"code\":0}");
        SettingChooseCountryCityActivity cities =
                Robolectric.buildActivity(SettingChooseCountryCityActivity.class, cityIntent).setup().get();
        RecyclerView cityList = cities.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> cityList.getAdapter().getItemCount() == 2);
        assertEquals("75", api.last("masters/masters/citiesmobile").form.get("id"));
        // The save later sends Pune's code 12, so Pune was at row 1 when tapped; after the tap
        // Pune is read at row 0.
        TestSupport.tapRow(cityList, 1);
        assertEquals("Pune", rowText(cityList, 0, R.id.txt_country));
        clickMenu(cities, R.id.btn_next);
        TestSupport.waitUntil(cities::isFinishing);

        // The city save uses its own endpoint. It carries the continent, the country and city
        // codes, and the territory id.
        JSONObject sent = new JSONObject(api.last("plan/plan/saveterritorymobile").body);
        assertEquals("10001", sent.getString("continent"));
        assertEquals("[75]", sent.getJSONArray("countryArray").toString());
        assertEquals("[12]", sent.getJSONArray("cityArray").toString());
        assertEquals(5, sent.getInt("territoryId"));
    }

    @Test
    public void retryingCitiesAfterAnOfflineStartLoadsTheCities() throws Exception {
        api.answer("masters/masters/citiesmobile", "[{\"code\":12,\"name\":\"Pune\"},{\"code\":13,\"name\":\"Delhi\"}]");
        Intent cityIntent = new Intent(app, SettingChooseCountryCityActivity.class).putExtra("city", true)
                .putExtra("continent_id", 10001).putExtra("countryCode", 75).putExtra("territoryId", 5);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the screen start offline. The original network info is
        // kept so it can be restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SettingChooseCountryCityActivity cities =
                Robolectric.buildActivity(SettingChooseCountryCityActivity.class, cityIntent).setup().get();
        assertTrue(TestSupport.dialogShows(app.getString(R.string.alert_msg_no_internet)));

        // Connectivity is restored before the dialog's positive button is pressed, so the retry
        // finds a network.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one request follows, and it is the city fetch with no country fetch, so the
        // retry stays in city mode.
        TestSupport.waitUntil(() -> api.requests().size() == 1);
        assertEquals(0, api.requests("masters/masters/contriesbycontinentmobile").size());
        assertEquals("75", api.last("masters/masters/citiesmobile").form.get("id"));
        RecyclerView cityList = cities.findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> cityList.getAdapter().getItemCount() == 2);
    }
}
