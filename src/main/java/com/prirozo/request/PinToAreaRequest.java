/*
 * Posts a JSON body that pins a sticker to areas of a project to ApiUrls.pinToAreaAltUrl;
 * buildAddStickerBody makes that body from the stored token and the caller's values.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinToAreaRequest extends RetryJsonRequest {

	public PinToAreaRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.pinToAreaAltUrl, jsonBody, listener,
				errorListener);
	}

	public static JSONObject buildAddStickerBody(Context context, int projectId,
			int stickerId, JSONArray areaIds, int quantity,
			boolean customization, String notes, String pinId,
			String areaPinId) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
			body.put("projectId", projectId);
			body.put("stickerId", stickerId);
			body.put("areaId", areaIds);
			body.put("quantity", quantity);
			// The flag goes out as 1 or 0, not as a JSON boolean.
			body.put("customization", customization ? 1 : 0);
			// A null pinId, notes or areaPinId leaves its key out of the body, since org.json's
			// put removes a key given a null value.
			body.put("pinId", pinId);
			body.put("notes", notes);
			body.put("areaPinId", areaPinId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
