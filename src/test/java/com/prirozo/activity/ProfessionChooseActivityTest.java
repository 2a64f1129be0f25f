/*
 * Drives the profession picker against a local database and a fake API. setUp seeds two categories
 * and their sub-categories, and every screen reads its rows from those. Tapping a category opens
 * the sub-category screen with that category's code. Tapping a sub-category posts its id and waits
 * for the answer before the details screen opens, carrying the firm flag, the mobile flag and the
 * social profile. The answered type and the chosen id are left in TempCategoryDetails' static
 * state.
 */
package com.prirozo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prirozo.R;
import com.prirozo.TestSupport;
import com.prirozo.dao.CategoryDao;
import com.prirozo.dao.SubCategoryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.models.SocialMediaProfileDetails;
import com.prirozo.models.TempCategoryDetails;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import android.database.sqlite.SQLiteDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfessionChooseActivityTest {

    /**
     * Fake server from TestSupport; tests register canned answers by path and later read the
     * requests it recorded.
     */
    private ApiServer api;
    /**
     * Shadow of the application, used to pop the intents of started activities in the order they
     * were started.
     */
    private ShadowApplication app;

    @Before
    public void setUp() throws Exception {
        api = TestSupport.api();
        app = shadowOf(RuntimeEnvironment.getApplication());
        // Opens the helper singleton's database; tearDown closes the same instance so each test
        // starts from a fresh open.
        SQLiteDatabase db = StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).openDatabase();
        // The category codes "2" and "3" are what the choose screen later sends as the ID extra;
        // the test expects "3" for the second row.
        new CategoryDao(db).insertCategories(new JSONArray("[{\"code\":\"2\",\"name\":\"Design Professional\"},"
                + "{\"code\":\"3\",\"name\":\"Manufacturer/Seller\"}]"));
        // Each parentId links a sub-category to a category code. catId is what gets posted as id,
        // and isFirm becomes the is_firm extra, so "31" with isFirm "1" yields is_firm "1".
        new SubCategoryDao(db).saveSubCategories(new JSONArray("[{\"catId\":\"21\",\"name\":\"Architect\","
                + "\"isFirm\":\"0\",\"subType\":\"2\",\"parentId\":\"2\"},{\"catId\":\"31\",\"name\":\"Furniture Maker\","
                + "\"isFirm\":\"1\",\"subType\":\"3\",\"parentId\":\"3\"}]"));
    }

    @After
    public void tearDown() {
        StickerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    /**
     * Clicks the label's parent view, the row that holds the text, rather than the label itself.
     */
    private static void tapRow(Activity activity, String text) {
        View label = TestSupport.findText(activity, text);
        // The text is the failure message, so a missing row names itself.
        assertNotNull(text, label);
        ((View) label.getParent()).performClick();
    }

    @Test
    public void pickedProfessionAndSubProfessionOpenDetailsWithTheirExtras() throws Exception {
        SocialMediaProfileDetails profile = new SocialMediaProfileDetails();
        profile.setUserId("fb-9");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ProfessionChooseActivity.class)
                .putExtra("DAO", profile);
        // setup() takes the activity through resume, so its list is filled before findText
        // searches it.
        ProfessionChooseActivity choose = Robolectric.buildActivity(ProfessionChooseActivity.class, start).setup().get();
        assertNotNull(TestSupport.findText(choose, "Design Professional"));
        tapRow(choose, "Manufacturer/Seller");

        // getNextStartedActivity removes the intent, so the later peek can only see the details
        // screen.
        Intent next = app.getNextStartedActivity();
        assertEquals(ProfessionSubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("ID"));
        ProfessionSubCategoryActivity sub = Robolectric.buildActivity(ProfessionSubCategoryActivity.class, next).setup().get();
        assertNotNull(TestSupport.findText(sub, "Manufacturer/Seller"));
        assertNotNull(TestSupport.findText(sub, sub.getResources().getStringArray(R.array.professionPopupMessage)[1]));

        // Registered before the tap, so the request the tap sends is answered with "7".
        api.answer("masters/masters/subscribertypeas", "7");
        tapRow(sub, "Furniture Maker");
        // The reply arrives asynchronously, so the test polls with peek, which leaves the intent
        // queued for the get below.
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);

        assertEquals("31", api.last("masters/masters/subscribertypeas").form.get("id"));
        Intent details = app.getNextStartedActivity();
        assertEquals(ProfessionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("is_firm"));
        assertTrue(details.getBooleanExtra("MOBILE", false));
        assertEquals("fb-9", ((SocialMediaProfileDetails) details.getSerializableExtra("DAO")).getUserId());
        // The raw answer body "7" becomes the stored subscription type.
        assertEquals("7", TempCategoryDetails.getSubscriptionType());
        assertEquals("31", TempCategoryDetails.getSubscriptionCategoryId());
    }
}
