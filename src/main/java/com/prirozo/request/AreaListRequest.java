/*
 * Sends a form-encoded POST for the area list of one project and sticker, with the token, sticker
 * id and project id as fields, and logs the fields without the token under the request tag.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AreaListRequest extends BaseStringRequest {
	
	private final String requestTag = "GetAreaListRequest";
	public final String securityTokenKey = "securityToken";
	public final String stickerIdKey = "stickerId";
	public final String projectIdKey = "projectId";
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public AreaListRequest(String securityToken, int projectId, String stickerId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.areaListUrl, listener, errorListener);
		params.put(securityTokenKey, securityToken);
		params.put(stickerIdKey, stickerId);
		// Concatenation turns the int into its decimal text, so projectId 42 is sent as "42".
		params.put(projectIdKey, projectId + "");
		// The security token is left out of the logged copy
		Map<String, String> loggedParams = new HashMap<String, String>(params);
		// The token is removed only from the copy, so params keeps it for the request body; the
		// log shows the rest in map form, such as {stickerId=9, projectId=42}.
		loggedParams.remove(securityTokenKey);
		DebugLog.logError(requestTag, loggedParams.toString());
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
	
	
}
