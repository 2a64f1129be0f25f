/*
 * Posts form fields id, securityToken and a fixed action field to ApiUrls.emailCheckUrl. The map
 * is filled in the constructor, and Volley reads it back through getParams when it encodes the
 * body.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ActionStringRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public ActionStringRequest(String id, String securityToken,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.emailCheckUrl, listener, errorListener);
        params.put("id", id);
        params.put("securityToken", securityToken);
        params.put("action", "");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
