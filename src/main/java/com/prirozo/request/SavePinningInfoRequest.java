/*
 * Posts pinning details for a sticker to the alternate save-pinning endpoint. The JSON body's
 * security token is read from AppPreferences rather than passed in by the caller.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavePinningInfoRequest extends RetryJsonRequest {

    public SavePinningInfoRequest(JSONObject requestParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.savePinningInfoAltUrl, requestParams, listener, errorListener);
    }

    /**
     * projectId and notes are nested as JSON arrays, while stickerId and the other ids go in as
     * strings. A null among them removes that key instead of storing a null.
     */
    public static JSONObject buildSavePinningParams(Context context, JSONArray projectId, JSONArray notes, String stickerId, String saleschannel_userId,
                                                    String stickerTypeId, String stickerImg) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("securityToken", AppPreferences.getAccessToken(context));
            requestParams.put("projectId", projectId);
            requestParams.put("notes", notes);
            requestParams.put("stickerId", stickerId);
            requestParams.put("saleschannel_userId", saleschannel_userId);
            requestParams.put("stickerTypeId", stickerTypeId);
            requestParams.put("stickerImg", stickerImg);
            // The version field is fixed at 1 for every body this helper builds.
            requestParams.put("version", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }
}
