/*
 * Sends a form POST to the price-based-on endpoint with the token read from preferences as its
 * only field.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class TokenOnlyStringRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public TokenOnlyStringRequest(Context context,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.priceBasedOnUrl, listener, errorListener);
		// The token is read once here, so the request keeps the value stored at construction.
		params.put("securityToken", AppPreferences.getAccessToken(context));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
