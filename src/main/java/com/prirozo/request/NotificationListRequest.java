/*
 * Fetches a page of notifications by POSTing the stored access token and a start offset. A JSON
 * array reply is parsed into MyNotification objects with Gson.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.models.MyNotification;
import com.prirozo.util.AppPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Make a POST request for the app notifications
 * 
 */
public class NotificationListRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public NotificationListRequest(Context context, int start,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.userMobileNotificationsUrl, listener, errorListener);

		params.put("securityToken", AppPreferences.getAccessToken(context));
		// The int offset is sent as text, e.g. 20 becomes "20".
		params.put("start", "" + start);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	public static List<MyNotification> parseNotifications(JSONArray response) {
		// This empty list is discarded when Gson's result is assigned below.
		List<MyNotification> notifications = new ArrayList<MyNotification>();

		Gson gson = new Gson();

		// The anonymous TypeToken subclass keeps the generic List<MyNotification> type, which Gson
		// needs in order to build elements of the right class. An empty array yields an empty
		// list.
		Type type = new TypeToken<List<MyNotification>>() {
		}.getType();
		notifications = gson.fromJson(response.toString(), type);

		return notifications;
	}
}
