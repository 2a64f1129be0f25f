/*
 * Saves a sales territory. buildTerritoryBody puts the token, continent, country and city arrays
 * and the territory id into JSON, logs a copy without the token, and returns the body for the
 * constructor to POST.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirozo.util.DebugLog;

public class TerritoryRequest extends RetryJsonRequest {

	public TerritoryRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.saveTerritoryUrl, jsonBody, listener,
				errorListener);
	}

	public static JSONObject buildTerritoryBody(String accessToken,
			String continent, JSONArray countryArray, JSONArray cityArray,
			int id) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", accessToken);
			body.put("continent", continent);
			body.put("countryArray", countryArray);
			body.put("cityArray", cityArray);
			// isAll and isSalesPoint are always sent as "1".
			body.put("isAll", "1");
			body.put("isSalesPoint", "1");
			body.put("territoryId", id);
			// log the body without the security token
			JSONObject logged = new JSONObject(body.toString());
			logged.remove("securityToken");
			// The log tag is taken from SaveShortTerritoryRequest rather than from this class.
			DebugLog.logError(SaveShortTerritoryRequest.class.getSimpleName(),
					logged.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
