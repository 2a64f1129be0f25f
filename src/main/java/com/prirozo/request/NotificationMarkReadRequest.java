/*
 * Marks notifications as read by POSTing a JSON body that holds the stored access token and the
 * given id array. The static helper builds that body inside the superclass constructor call.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMarkReadRequest extends RetryJsonRequest {

	public NotificationMarkReadRequest(Context context,
			JSONArray notificationIds, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.updateReadStatusUrl, buildMarkReadBody(
				context, notificationIds), listener, errorListener);
	}

	/**
	 * It is static so it can run inside the super(...) argument list, where instance members are
	 * not yet usable. If a put fails, the stack trace is printed and the partly built body is
	 * returned.
	 */
	public static JSONObject buildMarkReadBody(Context context, JSONArray ids) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", AppPreferences.getAccessToken(context));
			body.put("notificationids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
