/*
 * Requests the user's current plan with a POST carrying only the stored access token. A Gson
 * helper turns a reply into a MyPlan.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.models.MyPlan;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyPlanRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public MyPlanRequest(Context context, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.updatePlanPackagesUrl, listener,
				errorListener);

		params.put("securityToken", AppPreferences.getAccessToken(context));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * The listener receives a String, so a caller must first wrap the reply in a JSONObject. This
	 * method turns it back into text and lets a new Gson map the fields onto MyPlan.
	 */
	public static MyPlan parsePlan(JSONObject response) {
		Gson gson = new Gson();
		return gson.fromJson(response.toString(), MyPlan.class);
	}
}
