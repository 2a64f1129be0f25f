/*
 * Fetches the category list by POSTing a JSON body that holds only the stored access token.
 * buildTokenBody builds that body, which is then passed to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenJsonRequest extends RetryJsonRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public TokenJsonRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.categoryListUrl, jsonBody, listener,
				errorListener);
	}

	/**
	 * Returns an object containing just securityToken. If the put throws, the stack trace is
	 * printed and an empty object comes back.
	 */
	public static JSONObject buildTokenBody(Context context) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
