/*
 * Sends a JSON POST to ApiUrls.allSubscribersUrl through RetryJsonRequest. buildTermSearchBody
 * makes the body from the stored access token, a page number and a search term.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AllSubscribersRequest extends RetryJsonRequest {

	public AllSubscribersRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.allSubscribersUrl, jsonBody, listener,
				errorListener);
	}

	public static JSONObject buildTermSearchBody(Context context, int page,
			String term) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
			body.put("page", page);
			body.put("term", term);
		} catch (JSONException e) {
			// A JSONException is only printed, and the body filled so far is still returned.
			e.printStackTrace();
		}
		return body;
	}
}
