/*
 * Posts a JSON body to the sticker type list endpoint; buildUserRoleBody fills it with the stored
 * token and the stored user role.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerTypeListRequest extends RetryJsonRequest {

	public StickerTypeListRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.stickerTypeListUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildUserRoleBody(Context context) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
			// Role and token are both read when the body is built, so the body reflects the values
			// stored at that moment.
			jsonBody.put("role", AppPreferences.getUserRole(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
