/*
 * Tests the country and city picker. Countries are read from the local SQLite table, which
 * CountryDao fills before launch, and cities come from the masters endpoint of the local
 * ApiServer; the requestType extra chooses which list is shown. In both lists a search typed into
 * the toolbar's SearchView filters the rows. Clicking a row sets the activity result (item name,
 * id, and for countries the dialling code) and finishes the screen.
 */
package com.prirozo.activity;

import android.content.Intent;
import android.support.v7.widget.SearchView;

import com.prirozo.TestSupport;
import com.prirozo.dao.CountryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.models.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseCountryCityActivityTest {

    /**
     * setCode takes the dialling code, while setId takes the id that is returned as
     * selectedItemCode.
     */
    private static Country country(int id, int isd, String name) {
        Country country = new Country();
        country.setId(id);
        country.setCode(isd);
        country.setName(name);
        return country;
    }

    private static ChooseCountryCityActivity open(Intent start) {
        return Robolectric.buildActivity(ChooseCountryCityActivity.class, start).setup().get();
    }

    private static Intent start(String requestType) {
        return new Intent(RuntimeEnvironment.getApplication(), ChooseCountryCityActivity.class)
                .putExtra("requestType", requestType);
    }

    /**
     * India has id 99 and dialling code 91, so the result shows which extra carries which value;
     * Austria and Australia share "Austr" for the search tests.
     */
    private static ChooseCountryCityActivity openCountries() {
        List<Country> countries = new ArrayList<>();
        countries.add(country(99, 91, "India"));
        countries.add(country(5, 43, "Austria"));
        countries.add(country(13, 61, "Australia"));
        // The database is opened only for the insert and closed again before the activity reads
        // it.
        StickerDatabaseHelper helper = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        new CountryDao(helper.openDatabase()).insertCountries(countries);
        helper.closeDatabase();
        return open(start("Countries"));
    }

    /** Taps the toolbar's search icon and types the query into the search box it opens. */
    private static void search(ChooseCountryCityActivity activity, String query) {
        // searchMenuItem is read straight from the activity; expanding it opens the search box
        // just as tapping the icon does.
        activity.searchMenuItem.expandActionView();
        ((SearchView) activity.searchMenuItem.getActionView()).setQuery(query, false);
        // Moving the clock on 100 ms runs the filtering the query change posts to the main looper.
        TestSupport.advance(100);
    }

    @Test
    public void searchedCountryIsReturnedWithItsIdAndDiallingCode() throws Exception {
        ChooseCountryCityActivity activity = openCountries();
        // "nd" appears in India but in neither Austria nor Australia, so only one row is left.
        search(activity, "nd");
        assertNotNull(TestSupport.findText(activity, "India"));
        assertNull(TestSupport.findText(activity, "Australia"));

        TestSupport.findText(activity, "India").performClick();

        // 99 is also the result code the profile screen's test hands back for a city pick.
        assertEquals(99, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("India", result.getStringExtra("selectedItem"));
        // selectedItemCode carries the country id as text, and ISdCode carries the dialling code.
        assertEquals("99", result.getStringExtra("selectedItemCode"));
        assertEquals("91", result.getStringExtra("ISdCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingTheSearchListsAndReturnsTheWholeList() throws Exception {
        ChooseCountryCityActivity activity = openCountries();
        // "tral" matches only Australia, so Austria is hidden until the query is cleared.
        search(activity, "tral");
        assertNull(TestSupport.findText(activity, "Austria"));

        ((SearchView) activity.searchMenuItem.getActionView()).setQuery("", false);
        TestSupport.advance(100);
        TestSupport.findText(activity, "Austria").performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Austria", result.getStringExtra("selectedItem"));
        assertEquals("5", result.getStringExtra("selectedItemCode"));
    }

    @Test
    public void citiesComeFromTheServerForTheCountry() throws Exception {
        // Only this test needs the server, since the country tests read their list from the
        // database.
        ApiServer api = TestSupport.api();
        // Cities come back as a bare JSON array whose codes are strings, with "Other" under code
        // 0.
        api.answer("masters/masters/citiesmobile", "[{\"code\":\"0\",\"name\":\"Other\"},{\"code\":\"12\",\"name\":\"Pune\"}]");

        ChooseCountryCityActivity activity = open(start("Cities").putExtra("countryCode", "99"));
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Pune") != null);
        // The country code from the intent is sent as the form field id.
        assertEquals("99", api.last("masters/masters/citiesmobile").form.get("id"));

        search(activity, "pu");
        TestSupport.findText(activity, "Pune").performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Pune", result.getStringExtra("selectedItem"));
        assertEquals("12", result.getStringExtra("selectedItemCode"));
        // City results carry no dialling code extra.
        assertFalse(result.hasExtra("ISdCode"));
    }
}
