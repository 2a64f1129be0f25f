/*
 * Builds the JSON body for an area delete with buildAreaListParams and sends it to the server
 * through RetryJsonRequest. The body holds the token, the project id and the area id.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to ApiUrls.deleteAreaUrl. projectId goes out as a JSON number and areaId as a string.
 */
public class DeleteAreaRequest extends RetryJsonRequest {

    public DeleteAreaRequest(JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.deleteAreaUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildAreaListParams(String securityToken, int projectId, String areaId) {

        JSONObject params = new JSONObject();
            try {
                // A null token or area id drops that key, since JSONObject.put with a null value
                // removes the key.
                params.put("securityToken", securityToken);
                params.put("projectId", projectId);
                params.put("areaId", areaId);

            } catch (JSONException e) {
                // The error is only printed, so the caller gets whatever keys were added before
                // it.
                e.printStackTrace();
            }
        return params;
    }


}
