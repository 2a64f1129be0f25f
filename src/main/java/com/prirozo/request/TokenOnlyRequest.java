/*
 * Sends a form POST that carries only the given access token to the report-abuse-reason URL; the
 * listener receives the raw string reply.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class TokenOnlyRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public TokenOnlyRequest(String accessToken, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.reportAbuseReasonUrl, listener, errorListener);

		// The token comes from the caller, not from preferences.
		params.put("securityToken", accessToken);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
