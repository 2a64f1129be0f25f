/*
 * Fetches design styles with a form POST holding only the stored token, and parseDesignStyles
 * converts a JSON array from the reply into a list of DesignStyle through Gson.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.models.DesignStyle;
import com.prirozo.util.AppPreferences;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DesignStyleListRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public DesignStyleListRequest(Context context,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.designSelectUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
	
	/**
	 * designStyles must not be null, since toString is called on it; an empty array gives "[]" and
	 * so an empty list, and the TypeToken subclass keeps the element type that erasure would drop.
	 */
	public static List<DesignStyle> parseDesignStyles(JSONArray designStyles) {
		Gson gson = new Gson();
		Type listType = new TypeToken<List<DesignStyle>>(){}.getType();
		return gson.fromJson(designStyles.toString(), listType);
	}
	
}
