/*
 * Sends six stored tour values with the access token in a JSON POST. buildRequestBody reads them
 * all from preferences, and the caller passes the result to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WebTourRequest extends RetryJsonRequest {
    public WebTourRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateTourUrl, jsonRequest, listener, errorListener);
    }

    /**
     * The preference keys webtour1 to webtour6 become tour1 to tour6 in the body, read when the
     * body is built rather than when it is sent. The body carries only these six, so another tour
     * needs both a stored key and a line here.
     */
    public static JSONObject buildRequestBody(Context ctx) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("tour1", AppPreferences.getStoredInt(ctx, "webtour1"));
            jsonBody.put("tour2", AppPreferences.getStoredInt(ctx, "webtour2"));
            jsonBody.put("tour3", AppPreferences.getStoredInt(ctx, "webtour3"));
            jsonBody.put("tour4", AppPreferences.getStoredInt(ctx, "webtour4"));
            jsonBody.put("tour5", AppPreferences.getStoredInt(ctx, "webtour5"));
            jsonBody.put("tour6", AppPreferences.getStoredInt(ctx, "webtour6"));

        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jsonBody;
    }

}
