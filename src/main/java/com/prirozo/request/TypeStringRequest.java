/*
 * Posts the stored security token and a type value as form fields to
 * ApiUrls.updateNotificationsUrl.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;

import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class TypeStringRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public TypeStringRequest(Context context, String type,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateNotificationsUrl, listener, errorListener);
        // The token is read from AppPreferences once, when the request is built, not when it is
        // sent.
        params.put("securityToken", AppPreferences.getAccessToken(context));
        params.put("type", type);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
