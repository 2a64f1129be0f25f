/*
 * Removes a pin from an area with a JSON POST. buildRequestBody puts the stored token, the pin id
 * and the area id into one object, with both ids as strings. The caller hands that object to the
 * constructor, which sends it through RetryJsonRequest.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UnpinAreaRequest extends RetryJsonRequest {
    public UnpinAreaRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.unpinAreaUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildRequestBody(Context ctx, String pinId, String areaId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("pinId", pinId);
            jsonBody.put("areaId", areaId);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jsonBody;
    }

}
