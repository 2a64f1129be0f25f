/*
 * Sends the caller's security token as the only form field of a POST to the continent endpoint;
 * getParams returns the map filled in the constructor.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ContinentListRequest extends BaseStringRequest {
	
	/**
	 * Package-private, so code in the same package can read or change the fields after
	 * construction.
	 */
	Map<String, String> params = new HashMap<String, String>();

	public ContinentListRequest(String securityToken, 
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.continentUrl, listener, errorListener);
		params.put("securityToken", securityToken);
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
