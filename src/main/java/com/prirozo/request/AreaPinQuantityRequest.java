/*
 * Sends a POST with a JSON body that updates the quantity, price and pricing basis of a sticker on
 * an area pin. Callers build the body with buildRequestBody, which reads the stored access token,
 * and then pass that object to the constructor, which sends it through RetryJsonRequest.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaPinQuantityRequest extends RetryJsonRequest {
    public AreaPinQuantityRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateAreaStickerQuantityUrl, jsonRequest, listener, errorListener);
    }

    /**
     * The numbers go out as JSON numbers and areaPinId as a string. A JSONException is only
     * printed, so the body is returned even if it is incomplete.
     */
    public static JSONObject buildRequestBody(Context ctx, String areaPinId, int qty, int stickerId, int price, int priceBased) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("areaPinId", areaPinId);
            jsonBody.put("quantity", qty);
            jsonBody.put("stickerId", stickerId);
            jsonBody.put("price", price);
            jsonBody.put("priceBased", priceBased);
        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jsonBody;
    }

}
