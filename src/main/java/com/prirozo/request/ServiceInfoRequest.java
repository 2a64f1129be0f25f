/*
 * Posts the stored token and a sticker id as form fields to ApiUrls.serviceInfoUrl; parseSticker
 * turns a returned JSON object into an ISticker.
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

public class ServiceInfoRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public ServiceInfoRequest(Context context, int stickerId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.serviceInfoUrl, listener, errorListener);

		params.put("securityToken", AppPreferences.getAccessToken(context));
		// Form fields are strings, so the int id is converted before it is stored.
		params.put("id", intToString(stickerId));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Returns null for a null response; otherwise Gson maps the object's text onto ISticker,
	 * leaving absent fields at their defaults.
	 */
	public static ISticker parseSticker(JSONObject response) {
		if (response == null)
			return null;

		Gson gson = new Gson();
		return gson.fromJson(response.toString(), ISticker.class);
	}
}
