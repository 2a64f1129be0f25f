/*
 * Sends a form POST to the user-details endpoint carrying only the security token, which the
 * constructor stores and getParams returns to Volley.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class UserDetailsRequest extends BaseStringRequest {
    private Map<String, String> params;

    public UserDetailsRequest(String securityToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.userDetailsUrl, listener, errorListener);
        params = new HashMap<>();
        params.put("securityToken", securityToken);

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
