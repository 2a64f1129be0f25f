/*
 * Posts the given security token as the form field securityToken to
 * ApiUrls.dashboardAuthenticationUrl, using the map filled in the constructor as the body.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class TokenRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public TokenRequest(String token, Response.Listener<String> listener,
                     Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.dashboardAuthenticationUrl, listener, errorListener);
        params.put("securityToken", token);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
