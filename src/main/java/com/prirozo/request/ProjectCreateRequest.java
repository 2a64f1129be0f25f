/*
 * Creates a project through a form POST of the access token and project name, and logs the
 * parameters without the token.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ProjectCreateRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public ProjectCreateRequest(String accessToken, String projectName,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.saveProjectUrl, listener, errorListener);
		params.put("securityToken", accessToken);
		// The key is ProjectName with a capital P, unlike the lowercase keys used elsewhere.
		params.put("ProjectName", projectName);

		// log the params without the security token
		Map<String, String> logged = new HashMap<String, String>(params);
		logged.remove("securityToken");
		DebugLog.logError("Project Add Post: ", logged.toString());
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
