/*
 * Downloads sticker types and sticker category groups and caches them in the local database,
 * skipping each once a preference flag records a successful save. Work runs on the IntentService
 * worker thread: onHandleIntent opens the database, builds both DAOs over that one connection, and
 * calls each fetch only when its flag is unset, while onDestroy closes the database. Each fetch
 * queues a request and blocks on a RequestFuture, so the downloads run one after the other, types
 * first. Failures are printed and leave the flag unset, so the next handled intent tries again.
 */
package com.prirozo.services;

import android.app.IntentService;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.dao.StickerCategoryDao;
import com.prirozo.dao.StickerTypeDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.models.StickerCategoryGroup;
import com.prirozo.models.StickerType;
import com.prirozo.request.RequestManager;
import com.prirozo.request.TokenJsonRequest;
import com.prirozo.request.StickerTypeListRequest;
import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveUserDataService extends IntentService {
    private static final String TAG = SaveUserDataService.class.getSimpleName();

    private StickerTypeDao stickerTypeDao;
    private StickerCategoryDao stickerCategoryDao;
    /**
     * Opened per handled intent and shared by both DAOs; it is closed only in onDestroy.
     */
    private SQLiteDatabase database;

    public SaveUserDataService() {
        super("SaveUserDataService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The lifecycle overrides here only log and delegate to IntentService.
        DebugLog.logDebug(TAG, "onStart of " + TAG);
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.logDebug(TAG, "onBind of " + TAG);
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        DebugLog.logDebug(TAG, "onUnbind of " + TAG);
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.logDebug(TAG, "onHandleIntent of " + TAG);
        // The database must be open before the DAOs are built, since both receive this connection.
        database = StickerDatabaseHelper.getInstance(this).openDatabase();
        stickerTypeDao = new StickerTypeDao(database);
        if (!AppPreferences.isStickerTypesSaved(getApplicationContext())) {
            fetchStickerTypes();
        }

        stickerCategoryDao = new StickerCategoryDao(database);
        if (!AppPreferences.isStickerCategoriesSaved(getApplicationContext())) {
            fetchStickerCategories();
        }
    }

    @Override
    public void onDestroy() {
        StickerDatabaseHelper.getInstance(this).closeDatabase();
        super.onDestroy();
        DebugLog.logDebug(TAG, "onDestroy of " + TAG);
    }

    private void fetchStickerTypes() {
        DebugLog.logDebug(TAG, "START downloding and saving IStckerTypes ");

        JSONObject postObject = StickerTypeListRequest.buildUserRoleBody(getApplicationContext());
        // The future serves as both success and error listener, so get() returns the response or
        // throws an ExecutionException wrapping the request error.
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        StickerTypeListRequest request = new StickerTypeListRequest(postObject, future, future);
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);

        try {
            // Blocking is acceptable because this runs on the worker thread; after 30 seconds a
            // TimeoutException ends the attempt without saving.
            JSONObject response = future.get(30, TimeUnit.SECONDS);
            // Only code 0 counts as success; any other code, or a missing field (JSONException),
            // skips saving.
            if (response.getInt("code") == 0) {
                JSONArray stickersArray = response.getJSONArray("data");
                Type typeListType = new TypeToken<List<StickerType>>() {
                }.getType();
                Gson mGson = new Gson();
                List<StickerType> list = mGson.fromJson(stickersArray.toString(), typeListType);
                // A null or empty list is not saved, which leaves the flag false.
                if (list != null && list.size() > 0) {
                    saveStickerTypes(list);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.logDebug(TAG, "END downloding and saving IStckerTypes ");
    }

    private void saveStickerTypes(List<StickerType> list) {
        long insertCount = stickerTypeDao.insertTypes(list);
        // The flag is set only when the DAO reports at least one inserted row, so a save that
        // inserts nothing is retried on the next run.
        if (insertCount > 0) {
            AppPreferences.setStickerTypesSaved(getApplicationContext(), true);
        }
    }

    private void fetchStickerCategories() {
        DebugLog.logDebug(TAG, "START downloding and saving StickerCategories ");

        JSONObject postObject = TokenJsonRequest.buildTokenBody(getApplicationContext());
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        TokenJsonRequest request = new TokenJsonRequest(postObject, future, future);
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);

        try {
            // This uses the same blocking pattern as the type download, but with a 10-second
            // limit.
            JSONObject response = future.get(10, TimeUnit.SECONDS);
            if (response.getInt("code") == 0) {
                JSONObject dataObject  = response.getJSONObject("data");
                // All four arrays are read before anything is cleared, so a missing key throws
                // here and the stored groups stay as they were.
                JSONArray productCategories = dataObject.getJSONArray("15001");
                JSONArray serviceCategories = dataObject.getJSONArray("15004");
                JSONArray designCategories = dataObject.getJSONArray("15003");
                JSONArray knowledgeCategories = dataObject.getJSONArray("15002");

                Gson mGson = new Gson();
                Type typeListType = new TypeToken<List<StickerCategoryGroup>>() {}.getType();

                List<StickerCategoryGroup> productList = mGson.fromJson(productCategories.toString(), typeListType);
                List<StickerCategoryGroup> serviceList = mGson.fromJson(serviceCategories.toString(), typeListType);
                List<StickerCategoryGroup> designList = mGson.fromJson(designCategories.toString(), typeListType);
                List<StickerCategoryGroup> knowledgeList = mGson.fromJson(knowledgeCategories.toString(), typeListType);

                if (stickerCategoryDao != null) {
                    // Existing groups are cleared and the flag is reset before reinserting, so the
                    // flag reflects only this download.
                    stickerCategoryDao.clearCategoryGroups();
                }
                AppPreferences.setStickerCategoriesSaved(getApplicationContext(), false);

                if (productList != null) {
                    // Each list is stored under the same number as the key it was read from.
                    saveStickerCategories(15001, productList);
                }

                if (serviceList != null) {
                    saveStickerCategories(15004, serviceList);
                }

                if (designList != null) {
                    saveStickerCategories(15003, designList);
                }

                if (knowledgeList != null) {
                    saveStickerCategories(15002, knowledgeList);
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DebugLog.logDebug(TAG, "END downloding and saving StickerCategories ");
    }

    private void saveStickerCategories(int typeCode, List<StickerCategoryGroup> list) {
        long insertCount = stickerCategoryDao.insertCategoryGroups(typeCode, list);
        // One successful group is enough: if the 15001 list inserts 3 rows and the other three
        // insert 0, the flag still ends true.
        if (insertCount > 0) {
            AppPreferences.setStickerCategoriesSaved(getApplicationContext(), true);
        }

    }


}
