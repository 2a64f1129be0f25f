/*
 * Posts a JSON body to the approval-history endpoint through the retrying JSON base request.
 * Callers build that body with the static helper, which packs the token and the project, sticker
 * and pin ids.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalHistoryRequest extends RetryJsonRequest {

    public ApprovalHistoryRequest(JSONObject requestParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.approvalHistoryUrl, requestParams, listener, errorListener);
    }

    /**
     * If pinId is null, org.json removes that key instead of storing a null. If a put throws, the
     * trace is printed and the object is returned with only the keys set before the failure.
     */
    public static JSONObject buildApprovalHistoryParams(String accessToken, int projectId, int stickerId, String pinId) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("securityToken", accessToken);
            requestParams.put("projectId", projectId);
            requestParams.put("stickerId", stickerId);
            requestParams.put("pinId", pinId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }
}
