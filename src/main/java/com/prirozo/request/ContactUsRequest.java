/*
 * Posts a contact message as form parameters. The token, subject and message are stored once in
 * the constructor, which logs a copy without the token, and getParams returns that same map each
 * time the body is needed.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class ContactUsRequest extends BaseStringRequest {

    /**
     * Filled only in the constructor; getParams hands back this map itself rather than a copy.
     */
    private Map<String, String> params = new HashMap<>();

    public ContactUsRequest(String token, String subject, String message,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.contactUsUrl, listener, errorListener);

        params.put("securityToken", token);
        params.put("subject", subject);
        params.put("message", message);
        // The security token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("securityToken");
        DebugLog.logError("Edit User Params", loggedParams.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
