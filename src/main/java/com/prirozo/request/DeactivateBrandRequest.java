/*
 * Sends a form POST to the deactivate-brand endpoint with the stored token and the brand's numeric
 * id under the key "ID".
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class DeactivateBrandRequest extends BaseStringRequest {
	
	private Map<String, String> params = new HashMap<String, String>();
	
	public DeactivateBrandRequest(Context context, int stickerId,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.deactivateBrandUrl, listener, errorListener);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		// Unlike BrandDetailRequest, -1 gets no special case here, so every id goes through
		// intToString.
		params.put("ID", intToString(stickerId));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
