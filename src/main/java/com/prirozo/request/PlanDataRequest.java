/*
 * Requests the available plan packages with a POST that holds only the stored access token. A
 * reply can be converted into PlanData with Gson.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.models.PlanData;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlanDataRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public PlanDataRequest(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.packagesUrl, listener, errorListener);

		params.put("securityToken", AppPreferences.getAccessToken(context));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * This takes a JSONObject although the listener yields a String, so the caller parses first.
	 * The object is turned back into text for Gson, and Gson does not set fields that are missing
	 * from the reply.
	 */
	public static PlanData parsePlanData(JSONObject response) {
		Gson gson = new Gson();

		return gson.fromJson(response.toString(), PlanData.class);
	}
}
