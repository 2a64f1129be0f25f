/*
 * Registers the device's push token with the server. It is a POST of the stored access token, the
 * given device token and a fixed device type of "android", sent as form parameters.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class DeviceTokenRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public DeviceTokenRequest(final Context ctx, String deviceToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateDeviceTokenUrl, listener, errorListener);

        // The access token is read from preferences when the request is constructed, not when it
        // is sent.
        params.put("securityToken", AppPreferences.getAccessToken(ctx));
        params.put("devicetoken", deviceToken);
        params.put("devicetype", "android");
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
