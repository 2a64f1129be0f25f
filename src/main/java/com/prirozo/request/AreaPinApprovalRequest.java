/*
 * Sends an area pin approval as a JSON body to ApiUrls.approveAreaPinnedStickerUrl.
 * buildApprovalParams produces that body from the caller's values.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaPinApprovalRequest extends RetryJsonRequest {

    public AreaPinApprovalRequest(JSONObject jsonRequest,
                                  Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.approveAreaPinnedStickerUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildApprovalParams(String securityToken,
                                                 int projectId,
                                                 int stickerId,
                                                 String areaPinId,
                                                 int approved,
                                                 String areaId) {

        JSONObject params = new JSONObject();
        try {
            params.put("securityToken", securityToken);
            params.put("projectId", projectId);
            params.put("stickerId", stickerId);
            // areaId and areaPinId go in as strings, while projectId and stickerId go in as
            // numbers.
            params.put("areaId", areaId);
            params.put("areaPinId", areaPinId);
            // The flag sent is the reverse of the argument: approved 1 sends isApproved 0, and any
            // other value, such as 0 or 2, sends 1.
            params.put("isApproved", approved == 1 ? 0 : 1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
