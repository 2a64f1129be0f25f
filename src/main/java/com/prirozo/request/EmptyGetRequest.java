/*
 * Issues a GET to the projects endpoint with no JSON body, passing null where the other JSON
 * requests pass their body.
 */
package com.prirozo.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmptyGetRequest extends RetryJsonRequest {

	public static final String TAG = EmptyGetRequest.class.getSimpleName();

	private Map<String, String> params = new HashMap<String, String>();

	public EmptyGetRequest(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, ApiUrls.projectsUrl, null, listener, errorListener);
	}
	
	/**
	 * Nothing in this class fills the map, so it is always empty and supplies no fields.
	 */
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
