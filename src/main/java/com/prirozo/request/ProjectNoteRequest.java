/*
 * Saves the notes text of a sticker pinned to a project with a JSON POST. buildRequestBody puts
 * the stored token, the project, sticker and pin ids and the notes into one object, which the
 * caller passes to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectNoteRequest extends RetryJsonRequest {
    public ProjectNoteRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateNotesUrl, jsonRequest, listener, errorListener);
    }

    /**
     * All ids arrive as strings and go out as JSON strings, unlike UnpinStickerRequest, where
     * projectId and stickerId are numbers.
     */
    public static JSONObject buildRequestBody(Context ctx, String projectId, String notes, String stickerId, String pinId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("projectId", projectId);
            jsonBody.put("notes", notes);
            jsonBody.put("stickerId", stickerId);
            jsonBody.put("pinId", pinId);

        } catch (JSONException je) {
            // A JSONException is only printed, and whatever keys were already added are still
            // returned.
            je.printStackTrace();
        }

        return jsonBody;
    }

}
