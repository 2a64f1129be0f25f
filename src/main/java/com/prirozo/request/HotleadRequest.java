/*
 * Posts a JSON body to the users list endpoint; buildHotleadBody makes that body from a token and
 * a numeric id.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HotleadRequest extends RetryJsonRequest {

	public HotleadRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.usersListUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildHotleadBody(String securityToken, int hotleadId) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", securityToken);
			// hotleadId goes in as an int, so it stays a JSON number, unlike the string-encoded
			// numbers in FilteredStickersRequest.
			jsonBody.put("hotleadId", hotleadId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
