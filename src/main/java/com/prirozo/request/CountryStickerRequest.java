/*
 * Posts a JSON body with stickerId, countryId and the stored security token to
 * ApiUrls.likedSubscriberCountryListUrl.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;

import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryStickerRequest extends RetryJsonRequest {

    public CountryStickerRequest(JSONObject jsonRequest,
                        Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.likedSubscriberCountryListUrl, jsonRequest, listener, errorListener);
    }

    /**
     * Both ids are sent as strings exactly as passed. The token is read from AppPreferences each
     * time the body is built, and a JSONException is only logged.
     */
    public static JSONObject buildCountryParams(Context context, String stickerId, String countryId) {

        JSONObject params = new JSONObject();
        try {
            params.put("stickerId", stickerId);
            params.put("countryId", countryId);
            params.put("securityToken", AppPreferences.getAccessToken(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
