/*
 * Requests count data with a form POST carrying the stored token and user role, and parseMyCounts
 * maps a JSON array from the reply onto MyCount objects.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.models.MyCount;
import com.prirozo.util.AppPreferences;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyCountListRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();

	public MyCountListRequest(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.myStickerCountUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		// The role is read from preferences at construction time, so a later role change does not
		// alter a request already built.
		params.put("role", AppPreferences.getUserRole(context));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Returns null, not an empty list, when the array is null, so callers must check; an empty
	 * array instead gives an empty list.
	 */
	public static List<MyCount> parseMyCounts(JSONArray myCounts) {
		List<MyCount> countList = null;
		if (null == myCounts) {
			return null;
		} else {
			Type listType = new TypeToken<List<MyCount>>() {
			}.getType();
			Gson gson = new Gson();
			countList = gson.fromJson(myCounts.toString(), listType);
		}
		return countList;
	}
}
