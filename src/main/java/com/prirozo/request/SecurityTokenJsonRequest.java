/*
 * Posts a JSON body to the policy list endpoint; buildSecurityTokenBody makes a body holding only
 * the stored token.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityTokenJsonRequest extends RetryJsonRequest {

	public SecurityTokenJsonRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                    Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.policyListUrl, jsonRequest, listener, errorListener);
	}
	
	/**
	 * The token is read from preferences each time this runs, so a body that is kept and reused
	 * carries the token stored when it was built.
	 */
	public static JSONObject buildSecurityTokenBody(Context context) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
