/*
 * Sends a form POST to the mobile profile endpoint whose only parameter is the security token,
 * stored at construction and handed back to Volley through getParams.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ProfileRequest extends BaseStringRequest {
    private Map<String, String> params;

    public ProfileRequest(String securityToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.profileMobilePostUrl, listener, errorListener);
        params = new HashMap<>();
        params.put("securityToken", securityToken);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
