/*
 * Posts the fixed form field type=1 to the app version endpoint without any token, and logs the
 * fields under the class name.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ProductTypeRequest extends BaseStringRequest {
	
	public static final String TAG = ProductTypeRequest.class.getSimpleName();

	private Map<String, String> params = new HashMap<String, String>();

	public ProductTypeRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.appVersionUrl, listener, errorListener);
		params.put("type", "1");
		// No token is present, so the whole map is logged as is, for example {type=1}.
		DebugLog.logError(TAG, params.toString());
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
