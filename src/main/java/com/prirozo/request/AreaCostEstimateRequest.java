/*
 * Posts a prebuilt JSON body to the area cost estimate endpoint; buildAreaApprovalBody is the
 * static helper that assembles that body from a token, project id, area ids and an approval flag.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaCostEstimateRequest extends RetryJsonRequest {
	
	public AreaCostEstimateRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.areaCostEstimateUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildAreaApprovalBody(String securityToken, int projectId, JSONArray areaId,
			boolean isApproved) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", securityToken);
			jsonBody.put("projectId", projectId);
			jsonBody.put("areaId", areaId);
			// The flag travels as a number, true as 1 and false as 0, not as a JSON boolean.
			jsonBody.put("isApproved", isApproved ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
