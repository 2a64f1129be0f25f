/*
 * Sends a form-encoded POST to the territory list endpoint whose only field is the security token
 * passed in by the caller.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class AuthTokenStringRequest extends BaseStringRequest {
	
	/**
	 * Package-private, unlike most sibling classes, so other classes in this package can reach the
	 * map directly.
	 */
	Map<String, String> params = new HashMap<String, String>();
	
	public AuthTokenStringRequest(String securityToken, 
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.territoryListUrl, listener, errorListener);
		params.put("securityToken", securityToken);
	}

	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
