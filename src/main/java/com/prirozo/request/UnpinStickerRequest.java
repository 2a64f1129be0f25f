/*
 * Unpins a sticker from a project with a JSON POST. buildRequestBody puts the stored token and the
 * three ids into one object, which the caller passes to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UnpinStickerRequest extends RetryJsonRequest {
    public UnpinStickerRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.unpinNewUrl, jsonRequest, listener, errorListener);
    }

    /**
     * pinId stays a string, while projectId and stickerId are put as ints and so go out as JSON
     * numbers. A JSONException is only printed, and the partial object is returned.
     */
    public static JSONObject buildRequestBody(Context ctx, String pinId, int projectId, int stickerId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("pinId", pinId);
            jsonBody.put("projectId", projectId);
            jsonBody.put("stickerId", stickerId);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jsonBody;
    }

}
