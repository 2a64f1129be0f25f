/*
 * The token comes from the caller, not from AppPreferences, and is the only form field; the
 * listener receives the response as a string.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts only the security token to ApiUrls.webCategoryListUrl.
 */
public class WebCategoryListRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public WebCategoryListRequest(String securityToken,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.webCategoryListUrl, listener, errorListener);
        params.put("securityToken", securityToken);
    }

    @Override
    public Map<String, String> getParams() {
        // The same map filled in the constructor is returned on each call.
        return params;
    }

}
