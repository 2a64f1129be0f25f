/*
 * Pins a sticker to projects. buildSaveStickerBody collects the token, project id array, sticker
 * and owner ids, type and image into JSON, which the constructor POSTs.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerSaveRequest extends RetryJsonRequest {

	public StickerSaveRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.savePinningInfoUrl, jsonBody, listener,
				errorListener);
	}

	public static JSONObject buildSaveStickerBody(Context context,
			JSONArray projectId, String stickerId, String stickerUserId,
			String stickerTypeId, String image) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
			// projectId holds a JSONArray, so one save can carry several project ids.
			body.put("projectId", projectId);
			body.put("stickerId", stickerId);
			// stickerUserId is sent under the key saleschannel_userId.
			body.put("saleschannel_userId", stickerUserId);
			body.put("stickerTypeId", stickerTypeId);
			body.put("stickerImg", image);
			// version is always 1, sent as a number rather than a string.
			body.put("version", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
