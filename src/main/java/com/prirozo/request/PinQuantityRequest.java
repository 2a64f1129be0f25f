/*
 * Sends a POST with a JSON body that updates the quantity, price and pricing basis of a sticker on
 * a project pin. Callers build the body with buildRequestBody, which reads the stored access
 * token, and pass the object to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class PinQuantityRequest extends RetryJsonRequest {
    public PinQuantityRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.updateProjectStickerQuantityUrl, jsonRequest, listener, errorListener);
    }

    /**
     * pinId goes out as a string and the other values as JSON numbers. A JSONException is only
     * printed, and the partly filled object is still returned.
     */
    public static JSONObject buildRequestBody(Context ctx, String pinId, int qty, int stickerId, int price, int priceBased) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            jsonBody.put("pinId", pinId);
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
