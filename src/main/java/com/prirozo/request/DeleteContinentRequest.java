/*
 * Posts a continent id and the caller's token as form parameters to the territory deactivation
 * endpoint. The constructor fills the map and logs it without the token, and getParams returns
 * that same map.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class DeleteContinentRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public DeleteContinentRequest(String securityToken,String continentId,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.deactivateTerritoryUrl, listener, errorListener);

        params.put("securityToken", securityToken);
        // The id is sent exactly as the caller gives it, with no check that it is non-empty.
        params.put("continentId", continentId);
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
