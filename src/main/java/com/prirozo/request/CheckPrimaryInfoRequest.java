/*
 * Posts the stored token and a numeric id to the check-primary-info endpoint as form fields;
 * parseSticker converts a JSON reply into an ISticker.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.models.ISticker;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckPrimaryInfoRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public CheckPrimaryInfoRequest(Context context, int id,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.checkPrimaryInfoUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		params.put("id", intToString(id));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
	
	/**
	 * A null response returns null rather than throwing; any other object is turned back into JSON
	 * text and read by Gson into ISticker.
	 */
	public static ISticker parseSticker(JSONObject response) {
		if (response == null) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.fromJson(response.toString(), ISticker.class);
		}
	}
	
}
