/*
 * Builds the login POST from email, password and device token, and tags the device type as
 * android. The password is replaced by AppUtils.md5Hash of it before it goes into the form map, so
 * the plain text is never stored there.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public LoginRequest(String email, String password, String deviceToken,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.loginUrl, listener, errorListener);

		params.put("email", email);
		params.put("password", AppUtils.md5Hash(password));
		params.put("devicetoken", deviceToken);
		params.put("devicetype", "android");

		// log the params without the password
		Map<String, String> logged = new HashMap<String, String>(params);
		logged.remove("password");
		logParams(logged);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
