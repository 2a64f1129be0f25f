/*
 * Posts a user id and the caller's token as form parameters to the user deactivation endpoint. The
 * constructor fills the map and logs it without the token, and getParams returns that same map.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class DeleteUserByIdRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public DeleteUserByIdRequest(String securityToken,String deuserId,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.deactivateUserUrl, listener, errorListener);

        params.put("securityToken", securityToken);
        // The id of the user to deactivate goes under the key "deuserId".
        params.put("deuserId", deuserId);
        // The security token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("securityToken");
        DebugLog.logError("Delete User Params", loggedParams.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
