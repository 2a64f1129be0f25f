/*
 * Posts a caller-supplied string under the key "hashstring", together with the stored token, to
 * the hash-generation endpoint, and the listener receives the reply as text.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class HashStringRequest extends BaseStringRequest {

    private final String hashKey = "hashstring";

	private Map<String, String> params = new HashMap<String, String>();

	public HashStringRequest(Context context, String hashString,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.generatePayuHashUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		// The string is sent exactly as given, so building it in the form the endpoint expects is
		// up to the caller.
		params.put(hashKey, hashString);
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
