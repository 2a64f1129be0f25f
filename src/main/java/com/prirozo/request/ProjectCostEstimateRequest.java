/*
 * Posts a JSON body to ApiUrls.projectCostEstimateUrl; buildProjectApprovalBody makes the body
 * saying whether a project is approved, with a token the caller passes in.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectCostEstimateRequest extends RetryJsonRequest {
	
	public ProjectCostEstimateRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.projectCostEstimateUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildProjectApprovalBody(String securityToken, int projectId, boolean isApproved) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", securityToken);
			jsonBody.put("projectId", projectId);
			// Sent as 1 or 0 rather than a JSON boolean, the same encoding buildAreaApprovalBody
			// uses.
			jsonBody.put("isApproved", isApproved ? 1 : 0);
		} catch (JSONException e) {
			// A failed put is only logged, and the body is returned with the keys added before it.
			e.printStackTrace();
		}
		return jsonBody;
	}

}
