/*
 * Posts an area's securityToken, name, id and projectId as form fields to ApiUrls.saveAreaUrl.
 */
package com.prirozo.request;

import com.android.volley.Response;

import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class AreaAddRequest extends BaseStringRequest {

    private final String tag = "AreaAddRequest";
    private final String securityTokenKey = "securityToken";
    private final String nameKey = "name";
    private final String idKey = "id";
    private final String projectIdKey = "projectId";
    /**
     * Built once in the constructor and handed to Volley as the form body by getParams.
     */
    private Map<String, String> params;


    public AreaAddRequest(String securityToken, String projectId,
                          String id, String name,
                          Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.saveAreaUrl, listener, errorListener);
        params = new HashMap<String, String>();
        params.put(securityTokenKey, securityToken);
        params.put(nameKey, name);
        params.put(idKey, id);
        params.put(projectIdKey, projectId);
        // Logs the full parameter map at error level under the AreaAddRequest tag.
        DebugLog.logError(tag, params.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
