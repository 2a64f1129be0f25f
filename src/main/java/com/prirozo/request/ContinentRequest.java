/*
 * Requests the countries of one continent with a form POST holding the token and the continent id
 * passed by the caller.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ContinentRequest extends BaseStringRequest {

    Map<String, String> params = new HashMap<String, String>();
    /**
     * Holds the form key for the continent id; the security token key is written inline instead.
     */
    private String continentIdKey = "continentId";

    public ContinentRequest(String securityToken, String continentId,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.countriesByContinentUrl, listener, errorListener);
        params.put("securityToken", securityToken);
        // The id stays a String, so callers pass it already in the form the endpoint expects.
        params.put(continentIdKey, continentId);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
