/*
 * Submits an email address to the forgot-password endpoint as a form POST; it sends no security
 * token.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public ForgotPasswordRequest(String email, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.forgotPasswordUrl, listener, errorListener);
        params.put("email", email);
        
        // A fixed url field goes with the email on every call, in addition to the endpoint the
        // request is posted to.
        params.put("url", "user/user/forgotpassword");
    }
    
    @Override
    public Map<String, String> getParams() {
    	return params;
    }
    
}
