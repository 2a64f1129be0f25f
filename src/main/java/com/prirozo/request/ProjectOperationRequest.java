/*
 * Posts a JSON body to the delete-multiple-projects endpoint; buildProjectOperationBody puts the
 * project ids together with the token.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectOperationRequest extends RetryJsonRequest {

	public ProjectOperationRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.deleteMultipleProjectUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildProjectOperationBody(String securityToken, JSONArray projectId) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", securityToken);
			// The operation code is fixed at 2 for every body built here; callers cannot pick
			// another.
			jsonBody.put("operation", 2);
			jsonBody.put("projectId", projectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
