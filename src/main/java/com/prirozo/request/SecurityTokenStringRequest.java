/*
 * Posts the caller's security token as the only form field to the accept-revise-agreement
 * endpoint.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class SecurityTokenStringRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();

	public SecurityTokenStringRequest(String securityToken, 
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.acceptReviseAgreementUrl, listener, errorListener);
		// The token comes from the caller rather than from preferences, unlike
		// TokenOnlyStringRequest.
		params.put("securityToken", securityToken);
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
