/*
 * Builds a form-encoded POST to the add-card-collection endpoint carrying the security token,
 * product type and card id, and logs those fields without the token. The constructor fills the map
 * once, and getParams hands that same map back whenever it is asked for the request's fields.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AddCardCollectionRequest extends BaseStringRequest {

	/**
	 * Each instance gets its own map, and Java fills it only after super(...) returns, so it
	 * cannot be read from the superclass constructor.
	 */
	private Map<String, String> params = new HashMap<String, String>();

	public AddCardCollectionRequest(String securityToken, String productType,
			String Id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiUrls.addCardCollectionUrl, listener, errorListener);
		params.put("securityToken", securityToken);
		params.put("productType", productType);
		params.put("cardId", Id);
		// The security token is left out of the logged copy
		Map<String, String> loggedParams = new HashMap<String, String>(params);
		// Only the copy loses the token, so params still sends it; Gson renders the rest as a JSON
		// object such as {"productType":"1","cardId":"7"}, in HashMap order.
		loggedParams.remove("securityToken");
		DebugLog.logError("Favorite Params", new Gson().toJson(loggedParams));
	}
	
	@Override
    public Map<String, String> getParams() {
		return params;
	}
}
