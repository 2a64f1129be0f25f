/*
 * Posts only the stored security token as a form field to ApiUrls.refundPlanUrl and hands the
 * string response to the listener.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class RefundPlanRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public RefundPlanRequest(Context context,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.refundPlanUrl, listener, errorListener);

		// Read at construction, so the token stored at that moment is sent.
		params.put("securityToken", AppPreferences.getAccessToken(context));
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
