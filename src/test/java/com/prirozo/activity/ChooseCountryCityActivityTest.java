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

    @Test
    public void searchedCountryIsReturnedWithItsIdAndDiallingCode() throws Exception {
        List<Country> countries = new ArrayList<>();
        countries.add(country(99, 91, "India"));
        countries.add(country(5, 43, "Austria"));
        countries.add(country(13, 61, "Australia"));
        StickerDatabaseHelper helper = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        new CountryDao(helper.openDatabase()).insertCountries(countries);
        helper.closeDatabase();

        ChooseCountryCityActivity activity = open(start("Countries"));
        SearchView search = (SearchView) activity.searchMenuItem.getActionView();
        search.setQuery("nd", false);
        TestSupport.advance(100);
        assertNotNull(TestSupport.findText(activity, "India"));
        assertNull(TestSupport.findText(activity, "Austria"));

        search.setQuery("", false);
        TestSupport.advance(100);
        TestSupport.findText(activity, "Austria").performClick();

        assertEquals(99, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Austria", result.getStringExtra("selectedItem"));
        assertEquals("5", result.getStringExtra("selectedItemCode"));
        assertEquals("43", result.getStringExtra("ISdCode"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void citiesComeFromTheServerForTheCountry() throws Exception {
        ApiServer api = TestSupport.api();
        api.answer("masters/masters/citiesmobile", "[{\"code\":\"12\",\"name\":\"Pune\"},{\"code\":\"0\",\"name\":\"Other\"}]");

        ChooseCountryCityActivity activity = open(start("Cities").putExtra("countryCode", "99"));
        TestSupport.waitUntil(() -> TestSupport.findText(activity, "Pune") != null);
        assertEquals("99", api.last("masters/masters/citiesmobile").form.get("id"));

        TestSupport.findText(activity, "Pune").performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Pune", result.getStringExtra("selectedItem"));
        assertEquals("12", result.getStringExtra("selectedItemCode"));
        assertFalse(result.hasExtra("ISdCode"));
    }
}
