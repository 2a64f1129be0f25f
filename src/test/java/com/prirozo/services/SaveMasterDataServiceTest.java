/*
 * Checks that SaveMasterDataService fetches the master data and stores countries, main categories
 * and subcategories in the shared sticker database. It also checks that a failed or partly
 * incomplete answer keeps the earlier rows. Each test writes the server's answer file, calls
 * onHandleIntent directly, then polls the database through the DAOs until the expected rows
 * appear.
 */
package com.prirozo.services;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.TestSupport;
import com.prirozo.dao.CategoryDao;
import com.prirozo.dao.CountryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.models.Country;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SaveMasterDataServiceTest {

    private ApiServer api;
    private SQLiteDatabase db;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        // The helper is one shared instance; the open here is paired with closeDatabase in
        // tearDown.
        db = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).openDatabase();
    }

    @After
    public void tearDown() {
        StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    private void sync() {
        // Calls onHandleIntent on the test thread with an empty intent instead of starting the
        // service.
        Robolectric.buildService(SaveMasterDataService.class).create().get()
                .onHandleIntent(new Intent());
    }

    @Test
    public void storesCountriesAndCategoriesOfTheAnswer() throws Exception {
        api.answer("masters/masters/getmasterdata", "{\"countries\":["
                + "{\"code\":99,\"isd_code\":91,\"name\":\"India\"},"
                + "{\"code\":5,\"isd_code\":43,\"name\":\"Austria\"}],"
                + "\"mainsubscribercat\":[{\"code\":\"2\",\"name\":\"Design Professional\"}],"
                + "\"subscribercat\":[{\"catId\":\"21\",\"name\":\"Architect\",\"isFirm\":\"0\","
                + "\"subType\":\"2\",\"parentId\":\"2\"}]}");
        sync();
        // Waits until both countries are stored before anything is checked.
        TestSupport.waitUntil(() -> new CountryDao(db).getCountries().size() == 2);

        assertEquals("POST", api.last("masters/masters/getmasterdata").method);
        List<Country> countries = new CountryDao(db).getCountries();
        // Austria, answered second, is listed first. Each Country takes the answer's isd_code as
        // its code and the answer's code as its id, so India reads back with code 91 and id 99.
        assertEquals("Austria", countries.get(0).getName());
        assertEquals(91, countries.get(1).getCode());
        assertEquals(99, countries.get(1).getId());
        assertEquals("Design Professional", new CategoryDao(db).getCategories().get(0).getCategoryName());
        // The subscribercat entry with catId "21" becomes the sub_category_table row with id 21.
        assertEquals(1, db.rawQuery("SELECT * FROM sub_category_table WHERE sub_category_id = 21", null).getCount());
    }

    @Test
    public void failedSyncLeavesTablesAsTheyWere() throws Exception {
        api.answer("masters/masters/getmasterdata", "{\"countries\":[{\"code\":1,\"isd_code\":93,\"name\":\"Afghanistan\"}],"
                + "\"mainsubscribercat\":[],\"subscribercat\":[]}");
        sync();
        TestSupport.waitUntil(() -> new CountryDao(db).getCountries().size() == 1);

        // Deleting the answer file makes the server reply 404, so the second sync fails.
        new java.io.File(api.dataDir(), "masters/masters/getmasterdata.json").delete();
        sync();
        // Waiting for a second request to arrive shows that the failing sync really ran.
        TestSupport.waitUntil(() -> api.requests("masters/masters/getmasterdata").size() == 2);
        TestSupport.advance(100);

        assertEquals("Afghanistan", new CountryDao(db).getCountries().get(0).getName());
    }

    @Test
    public void syncWithAnIncompleteCategoryKeepsTheEarlierCategories() throws Exception {
        api.answer("masters/masters/getmasterdata", "{\"countries\":[{\"code\":1,\"isd_code\":93,\"name\":\"Afghanistan\"}],"
                + "\"mainsubscribercat\":[{\"code\":\"2\",\"name\":\"Design Professional\"}],"
                + "\"subscribercat\":[{\"catId\":\"21\",\"name\":\"Architect\",\"isFirm\":\"0\",\"subType\":\"2\",\"parentId\":\"2\"}]}");
        sync();
        TestSupport.waitUntil(() -> new CountryDao(db).getCountries().size() == 1);

        // This answer holds a main category with no name and a subcategory with no name. Countries
        // are still replaced, as the wait on Austria shows, but both category tables keep their
        // earlier rows.
        api.answer("masters/masters/getmasterdata", "{\"countries\":[{\"code\":5,\"isd_code\":43,\"name\":\"Austria\"}],"
                + "\"mainsubscribercat\":[{\"code\":\"3\",\"name\":\"Builder\"},{\"code\":\"4\"}],"
                + "\"subscribercat\":[{\"catId\":\"31\",\"name\":\"Mason\",\"isFirm\":\"0\",\"subType\":\"3\",\"parentId\":\"3\"},"
                + "{\"catId\":\"32\",\"isFirm\":\"0\",\"subType\":\"3\",\"parentId\":\"3\"}]}");
        sync();
        TestSupport.waitUntil(() -> "Austria".equals(new CountryDao(db).getCountries().get(0).getName()));

        assertEquals(1, db.rawQuery("SELECT * FROM category_table WHERE category_name = 'Design Professional'", null).getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM sub_category_table WHERE sub_category_id = 21", null).getCount());
    }
}
