/*
 * Sends a JSON POST to ApiUrls.hotLeadDetailsUrl through RetryJsonRequest. buildDeleteBody makes
 * the body from the given token, a numeric project id and an item id.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HotLeadDetailsRequest extends RetryJsonRequest {

	public HotLeadDetailsRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.hotLeadDetailsUrl, jsonBody, listener,
				errorListener);
	}

	public static JSONObject buildDeleteBody(String accessToken, int projectId,
			int itemId) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", accessToken);
			body.put("projectId", projectId);
			body.put("id", itemId);
		} catch (JSONException e) {
			// The error is only printed, and the body built so far is returned.
			e.printStackTrace();
		}
		return body;
	}
}
