/*
 * Logs a user in with a social account by posting email, social id and type, the device token and
 * a fixed device type of "android" as form parameters. No security token is sent, and the full map
 * is logged at debug level.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class SocialAuthRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public SocialAuthRequest(String email, String socialId, String socialType, String device_token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.socialLoginUrl, listener, errorListener);

        params.put( "email", email );
        params.put( "socialid", socialId );
        params.put( "socialtype", socialType );
        params.put( "devicetoken", device_token );
        params.put( "devicetype", "android" );
        DebugLog.logDebug("Social Auth Params", params.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
