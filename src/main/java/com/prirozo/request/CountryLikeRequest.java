/*
 * Posts a JSON body holding a sticker id and the stored security token to
 * ApiUrls.countryListLikeUrl.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;

import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryLikeRequest extends RetryJsonRequest {

    public CountryLikeRequest(JSONObject jsonRequest,
                        Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.countryListLikeUrl, jsonRequest, listener, errorListener);
    }

    /**
     * The token comes from AppPreferences for the given context. A JSONException is only logged,
     * and the object built so far is returned.
     */
    public static JSONObject buildLikeParams(Context context, String stickerId) {

        JSONObject params = new JSONObject();
        try {
            params.put("stickerId", stickerId);
            params.put("securityToken", AppPreferences.getAccessToken(context));
            // Logs the built body at error level under the CountryWiseLikeRequest tag before it is
            // returned.
            DebugLog.logError("CountryWiseLikeRequest", params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
