/*
 * Downloads master reference data with one POST request and stores three of its sections in the
 * local database: countries, main subscriber categories and subscriber categories. The intent
 * handler only queues the request; parsing and saving happen later in the response listener, in
 * that fixed order. Each save step opens the shared database helper, builds a DAO over it,
 * inserts, and closes the helper again, so no connection is held between steps. Errors are only
 * logged or printed.
 */
package com.prirozo.services;

import android.app.IntentService;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.dao.CategoryDao;
import com.prirozo.dao.CountryDao;
import com.prirozo.dao.SubCategoryDao;
import com.prirozo.database.StickerDatabaseHelper;
import com.prirozo.models.Country;
import com.prirozo.request.EmptyPostRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.DebugLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveMasterDataService extends IntentService {

    /**
     * These DAO fields are reassigned on every save and used only within that save call.
     */
    private CountryDao countryDao;
    private CategoryDao mainSubscriberCategoryDao;
    private SubCategoryDao subscriberCategoryDao;
    private static final String TAG = SaveMasterDataService.class.getSimpleName();

    public SaveMasterDataService() {
        super("save_master_data");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        DebugLog.logDebug(TAG, "onStart of "+TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Returns as soon as the request is queued, without waiting for the response.
        fetchMasterData();
    }


    private void fetchMasterData() {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject masterObject = new JSONObject(response);
                    // getJSONArray throws when a key is missing or not an array, so these null
                    // checks never see null. A missing "countries" key skips all three saves,
                    // while a missing later key keeps the sections already saved.
                    JSONArray countryJsonArray = masterObject.getJSONArray("countries");
                    if (countryJsonArray != null) {
                        saveCountries(countryJsonArray.toString());
                    }

                    JSONArray mainSubcriberCatArray = masterObject.getJSONArray("mainsubscribercat");
                    if (mainSubcriberCatArray != null) {
                        saveMainSubscriberCategories(mainSubcriberCatArray);
                    }

                    JSONArray subscriberCatArray = masterObject.getJSONArray("subscribercat");
                    if (subscriberCatArray != null) {
                        saveSubscriberCategories(subscriberCatArray);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DebugLog.logError(TAG,"MasterData Error: "+error.getMessage());
            }
        };

        // The request goes through the app-wide request manager; onResponse receives the body as a
        // string, and the error listener only logs.
        EmptyPostRequest postRequest = new EmptyPostRequest(responseListener, errorListener);
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }

    private void saveCountries(String response) {
        Gson mGson = new Gson();
        // Countries are turned into Country objects by Gson, unlike the category sections, which
        // are passed to their DAOs as raw JSON arrays.
        Type countries = new TypeToken<ArrayList<Country>>(){}.getType();
        List<Country> list = mGson.fromJson(response.toString(), countries);
        countryDao = new CountryDao(StickerDatabaseHelper.getInstance(this).openDatabase());
        if (list != null) {
            countryDao.insertCountries(list);
        }
        // The helper is closed after the insert step even when the parsed list was null, balancing
        // the open above.
        StickerDatabaseHelper.getInstance(this).closeDatabase();
    }

    private void saveMainSubscriberCategories(JSONArray categories) {
        mainSubscriberCategoryDao = new CategoryDao(StickerDatabaseHelper.getInstance(this).openDatabase());
        mainSubscriberCategoryDao.insertCategories(categories);
        StickerDatabaseHelper.getInstance(this).closeDatabase();
    }

    private void saveSubscriberCategories(JSONArray categories) {
        subscriberCategoryDao = new SubCategoryDao(StickerDatabaseHelper.getInstance(this).openDatabase());
        subscriberCategoryDao.saveSubCategories(categories);
        StickerDatabaseHelper.getInstance(this).closeDatabase();
    }


}
