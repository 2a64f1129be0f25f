/*
 * Posts a request that toggles a pinned sticker's approval. The JSON body comes from the static
 * helper, built from the token, the ids and the current approval flag.
 */
package com.prirozo.request;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovePinnedStickerRequest extends RetryJsonRequest {

    public ApprovePinnedStickerRequest(JSONObject requestParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.approvePinnedStickerUrl, requestParams, listener, errorListener);
    }

    /**
     * isApproved is the state now in effect: 1 puts 0 in the body, and any other value, such as 0
     * or 2, puts 1.
     */
    public static JSONObject buildApprovePinnedParams(String accessToken, int projectId, int stickerId, String pinId, int isApproved) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("securityToken", accessToken);
            requestParams.put("projectId", projectId);
            requestParams.put("stickerId", stickerId);
            requestParams.put("pinId", pinId);
            requestParams.put("isApproved", isApproved == 1 ? 0 : 1); // sends the inverse of the current state
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }
}
