/*
 * Sends the security token as the only parameter of a POST to the currency list address, and hands
 * the answer to the listener as a string.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CurrencyListRequest extends BaseStringRequest {

    Map<String, String> params = new HashMap<String, String>();
    private String continentIdKey = "continentId";

    public CurrencyListRequest(String securityToken,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.currencyUrl, listener, errorListener);
        params.put("securityToken", securityToken);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the map the constructor filled, so the body carries just the token.
        return params;
    }
}
