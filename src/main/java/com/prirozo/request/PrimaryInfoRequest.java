/*
 * Fetches primary info for one id by posting the stored token and the id as form fields, and
 * parseSticker turns a JSON reply into an ISticker.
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

public class PrimaryInfoRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public PrimaryInfoRequest(Context context, int id,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.primaryInfoUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		params.put("id", intToString(id));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * A null response short-circuits to null; any other object is written back to JSON text and
	 * read by Gson into ISticker.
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
