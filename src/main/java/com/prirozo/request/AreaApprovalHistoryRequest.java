/*
 * Sends the JSON body from buildPinParams to the approval history endpoint through
 * RetryJsonRequest, unchanged. The body holds the token, the area id and the pin id, all as
 * strings.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST to ApiUrls.areaApprovalHistoryUrl, with its body built by buildPinParams.
 */
public class AreaApprovalHistoryRequest extends RetryJsonRequest {

    public AreaApprovalHistoryRequest(JSONObject jsonRequest,
                          Response.Listener<JSONObject> listener,
                          Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.areaApprovalHistoryUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildPinParams(String securityToken,
                                            String areaId,
                                            String stickerId) {

        JSONObject params = new JSONObject();
        try {
            params.put("securityToken", securityToken);
            // A null areaId or stickerId leaves that key out, because JSONObject.put with a null
            // value removes the key.
            params.put("areaId", areaId);
            // The stickerId argument is sent under the key areaPinId.
            params.put("areaPinId", stickerId);

        } catch (JSONException e) {
            // On JSONException the error is only printed, and the body built so far is returned.
            e.printStackTrace();
        }
        return params;
    }
}
