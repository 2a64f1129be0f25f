/*
 * Posts a JSON body to the edit-project endpoint; buildRenameProjectBody puts the token, the
 * project id and its new name in that body.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameProjectRequest extends RetryJsonRequest {

	public RenameProjectRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
		super(Request.Method.POST, ApiUrls.editProjectUrl, jsonRequest, listener, errorListener);
	}
	
	public static JSONObject buildRenameProjectBody(String securityToken, int id, String projectName) {
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("securityToken", securityToken);
			// These keys start with capitals, ID and ProjectName, unlike the camel-case keys of
			// the other bodies, so their exact spelling must be kept.
			jsonBody.put("ID", id);
			jsonBody.put("ProjectName", projectName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonBody;
	}

}
