/*
 * Lists projects for a sticker with a form POST of token, sticker id, start offset and a fixed
 * page size. Everything except the token is logged.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ProjectListRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public ProjectListRequest(String accessToken, String stickerId,
			String start, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.listProjectsUrl, listener, errorListener);
		params.put("securityToken", accessToken);
		params.put("stickerId", stickerId);
		// start is passed through exactly as the caller's string, with no conversion.
		params.put("start", start);
		// The page size is always sent as "15"; callers cannot change it.
		params.put("limit", "15");

		// log the params without the security token
		Map<String, String> logged = new HashMap<String, String>(params);
		logged.remove("securityToken");
		DebugLog.logError("Project List Post: ", logged.toString());
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
