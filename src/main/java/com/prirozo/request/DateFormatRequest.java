/*
 * Posts a JSON body to the lookup-by-type endpoint; buildDateFormatBody fills that body with the
 * stored token and a fixed type name, so the lookup is always for "Date Format".
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class DateFormatRequest extends RetryJsonRequest {
	
	public DateFormatRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.lookupDataByTypeUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildDateFormatBody(Context context) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", AppPreferences.getAccessToken(context));
			// The type name is a constant, so this helper can only ask for one lookup type; other
			// types need a different body.
			jsonBody.put("TypeName", "Date Format");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}
	
}
