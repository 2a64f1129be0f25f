/*
 * Checks that SaveUserDataService fetches the sticker types and sticker categories using the
 * stored access token, saves them to the sticker database and sets one preference flag for each.
 * It also checks that a second run with both flags set sends no request. The service runs on a
 * thread of its own while the test thread polls for that thread to end.
 */
package com.prirozo.services;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.prirozo.TestSupport;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.device.ApiServer;
import com.prirozo.util.AppPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaveUserDataServiceTest {

    @Test
    public void storesStickerTypesAndCategoriesEachUnderItsFlagOnce() throws Exception {
        ApiServer api = TestSupport.api();
        // Two types are answered, and categories are grouped by type code; a branch entry such as
        // Lighting under group 15002 is stored with that group's code.
        api.answer("masters/masters/getistickertypelist",
                "{\"code\":0,\"data\":[{\"code\":15001,\"name\":\"Product\"},{\"code\":15004,\"name\":\"Service\"}]}");
        api.answer("is/designsticker/categorylistcis", "{\"code\":0,\"data\":{"
                + "\"15001\":[{\"id\":1,\"label\":\"Furniture\",\"branch\":[{\"id\":11,\"label\":\"Chairs\"}]}],"
                + "\"15004\":[],\"15003\":[],"
                + "\"15002\":[{\"id\":2,\"label\":\"Tips\",\"branch\":[{\"id\":21,\"label\":\"Lighting\"}]}]}}");
        Application context = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(context, "tok-1");
        // Role "14002" is expected back in the type request's JSON body.
        AppPreferences.setUserRole(context, "14002");
        Intent intent = new Intent(context, SaveUserDataService.class);

        SaveUserDataService service = Robolectric.buildService(SaveUserDataService.class, intent).create().get();
        // Its own worker thread, as IntentService runs it: the answers arrive on the main looper.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        TestSupport.waitUntil(() -> !worker.isAlive());

        // Both requests send JSON bodies, not form fields, so the checks read the body.
        JSONObject typesBody = new JSONObject(api.last("masters/masters/getistickertypelist").body);
        assertEquals("tok-1", typesBody.getString("securityToken"));
        assertEquals("14002", typesBody.getString("role"));
        assertEquals("tok-1", new JSONObject(api.last("is/designsticker/categorylistcis").body).getString("securityToken"));
        assertTrue(AppPreferences.isStickerTypesSaved(context));
        assertTrue(AppPreferences.isStickerCategoriesSaved(context));
        SQLiteDatabase db = StickerDatabaseHelper.getInstance(context).openDatabase();
        assertEquals(2, db.rawQuery("SELECT * FROM i_stickers_types", null).getCount());
        assertEquals(1, db.rawQuery("SELECT * FROM i_stickers_categories WHERE isticker_type_code = 15002"
                + " AND category_name = 'Lighting'", null).getCount());
        StickerDatabaseHelper.getInstance(context).closeDatabase();

        // This run is on the test thread: with both flags now set the service should make no
        // request, so the count stays at the two above.
        service.onHandleIntent(intent);
        assertEquals("nothing is fetched again", 2, api.requests().size());
    }

    @Test
    public void keepsCategoriesSavedWhenOnlyTheLastGroupIsEmpty() throws Exception {
        ApiServer api = TestSupport.api();
        // Only the last group in the answer, 15002, is empty, and the categories flag must still
        // be set.
        api.answer("masters/masters/getistickertypelist", "{\"code\":0,\"data\":[{\"code\":15001,\"name\":\"Product\"}]}");
        api.answer("is/designsticker/categorylistcis", "{\"code\":0,\"data\":{"
                + "\"15001\":[{\"id\":1,\"label\":\"Furniture\",\"branch\":[{\"id\":11,\"label\":\"Chairs\"}]}],"
                + "\"15004\":[],\"15003\":[],\"15002\":[]}}");
        Application context = RuntimeEnvironment.getApplication();
        AppPreferences.setAccessToken(context, "tok-1");
        // No role is set here, unlike the test above.
        Intent intent = new Intent(context, SaveUserDataService.class);

        SaveUserDataService service = Robolectric.buildService(SaveUserDataService.class, intent).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        TestSupport.waitUntil(() -> !worker.isAlive());

        assertTrue(AppPreferences.isStickerCategoriesSaved(context));
        // As above, the saved flags stop a second fetch.
        service.onHandleIntent(intent);
        assertEquals("nothing is fetched again", 2, api.requests().size());
    }
}
