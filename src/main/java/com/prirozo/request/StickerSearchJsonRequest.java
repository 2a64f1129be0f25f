/*
 * Asks for stickers similar to a given one with a JSON POST, one page at a time. buildRequestBody
 * combines the subscriber, sticker and category ids, a brand, a category array and the page number
 * with the stored token. The caller passes the result to the constructor.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerSearchJsonRequest extends RetryJsonRequest {
    public StickerSearchJsonRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.similarStickersUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildRequestBody(Context ctx, int subscriberId, int stickerId, int stickerCatId, String brand, int pageNumber, JSONArray categoryJsonArray ) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("subscriberId", subscriberId);
            jsonBody.put("stickerId", stickerId);
            jsonBody.put("stickerCategoryId", stickerCatId);
            // The category array is embedded as a nested JSON array; a null array leaves the key
            // out.
            jsonBody.put("category", categoryJsonArray);
            jsonBody.put("brand", brand);
            jsonBody.put("securityToken", AppPreferences.getAccessToken(ctx));
            // sortBy is a fixed string, so every search sends the same sort setting. The page is
            // sent as a number.
            jsonBody.put("sortBy", "5");

            jsonBody.put("page", pageNumber);

        } catch (JSONException je) {
            je.printStackTrace();
        }

        return jsonBody;
    }
}
