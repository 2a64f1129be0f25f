/*
 * Sends a POST to the master data URL with an empty map of form parameters, so only the listeners
 * vary between instances.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Make a POST request with an empty map of parameters
 * 
 */
public class EmptyPostRequest extends BaseStringRequest {

	/**
	 * Nothing ever fills this map, so getParams always returns it empty.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public EmptyPostRequest(Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.masterDataUrl, listener, errorListener);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
