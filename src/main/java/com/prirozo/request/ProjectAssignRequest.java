/*
 * Assigns a project to users by POSTing a JSON body. Callers build that body with buildAssignBody
 * first, then pass it to the constructor.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectAssignRequest extends RetryJsonRequest {

	public ProjectAssignRequest(JSONObject jsonBody,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.assignHotLeadUrl, jsonBody, listener,
				errorListener);
	}

	/**
	 * The token, numeric project id and assignee array go in as given. A JSONException only prints
	 * its stack trace and leaves a partial body.
	 */
	public static JSONObject buildAssignBody(String accessToken, int projectId,
			JSONArray assignTo) {
		JSONObject body = new JSONObject();
		try {
			body.put("securityToken", accessToken);
			body.put("projectId", projectId);
			body.put("assignTo", assignTo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
}
