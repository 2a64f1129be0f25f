/*
 * Sends a card payment as a form POST. It carries the stored access token plus the Stripe token,
 * amount, currency, description and subscription id, all as strings, and the listener receives the
 * raw reply.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class PaymentRequest extends BaseStringRequest {

	private Map<String, String> params = new HashMap<String, String>();

	public PaymentRequest(Context context, String stripeToken, String amount,
			String currency, String description, String subscriptionId,
			Response.Listener<String> listener, Response.ErrorListener error) {
		super(Method.POST, ApiUrls.stripeRequestUrl, listener, error);
		params.put("securityToken", AppPreferences.getAccessToken(context));
		params.put("stripeToken", stripeToken);
		params.put("amount", amount);
		params.put("currency", currency);
		params.put("description", description);
		// The subscriptionId argument is sent under the key subscriberId.
		params.put("subscriberId", subscriptionId);

		// log the params without the security token
		Map<String, String> logged = new HashMap<String, String>(params);
		logged.remove("securityToken");
		logParams(logged);
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
