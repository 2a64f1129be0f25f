/*
 * Posts a video-sticker query whose JSON body the static helper builds from the stored access
 * token, a start value and a search term.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStickerRequest extends RetryJsonRequest {

    public VideoStickerRequest(JSONObject requestParams, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.videoStickersUrl, requestParams, listener, errorListener);
    }

    /**
     * start is sent as text, so 20 becomes "20". sortBy is fixed at "5", and a null term leaves
     * the key out.
     */
    public static JSONObject buildVideoStickerParams(Context context, int start, String term) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("securityToken", AppPreferences.getAccessToken(context));
            requestParams.put("sortBy", "5");
            requestParams.put("start", "" + start);
            requestParams.put("term", term);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }
}
