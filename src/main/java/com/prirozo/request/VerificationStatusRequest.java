/*
 * Queries the verification-status endpoint by form POST. The security token is the sole parameter,
 * kept in a map that getParams returns.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class VerificationStatusRequest extends BaseStringRequest {
    private Map<String, String> params;

    public VerificationStatusRequest(String securityToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.verificationStatusUrl, listener, errorListener);
        params = new HashMap<>();
        params.put("securityToken", securityToken);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
