/*
 * Posts a JSON body to the set-preferences endpoint; buildTokenOnlyBody produces a body with only
 * the stored token.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenOnlyJsonRequest extends RetryJsonRequest {
	
	public TokenOnlyJsonRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, 
			Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.setPreferencesUrl, jsonRequest, listener, errorListener);

	}
	
	/**
	 * This helper adds only the token, so any preference values must be put into the returned
	 * object by the caller before it reaches the constructor.
	 */
	public static JSONObject buildTokenOnlyBody(Context context) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
