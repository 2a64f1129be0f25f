/*
 * Builds a form-encoded POST that registers a business profile. Every field arrives as a string
 * and is stored under the server's parameter names in a map that getParams returns. The listeners
 * passed in receive the raw string reply or the error.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class BusinessProfileRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public BusinessProfileRequest(String phone, String countryCode, String subscriptionCategory,
			String subscriptionType, String businessType, String industry, String firm, String country, String city,
			String otherCity, String website, String accessToken, String businessEmail, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.mobileDashboardRegisterUrl, listener, errorListener);

		params.put("phone", phone);
		params.put("country_code", countryCode);
		params.put("subscription_cat", subscriptionCategory);
		params.put("subscription_type", subscriptionType);
		// The businessType argument is sent under the key isFirm and industry under job, so
		// renaming the arguments does not change the wire names.
		params.put("isFirm", businessType);
		params.put("job", industry);
		params.put("firm", firm);
		params.put("country", country);
		params.put("city", city);
		params.put("othercity", otherCity);
		// ownershipagreement is not a constructor argument; every request sends "1".
		params.put("ownershipagreement", "1");
		params.put("website", website);
		params.put("securityToken", accessToken);
		params.put("businessemail", businessEmail);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
