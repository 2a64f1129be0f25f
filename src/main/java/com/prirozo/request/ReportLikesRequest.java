/*
 * Sends a sticker's like and dislike values as form parameters. ReportAbuse is always "0" and
 * reasons is always "10000285", so only the token, sticker id, category and the two values vary.
 * The base class's logParams receives the whole map.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class ReportLikesRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public ReportLikesRequest(String token, String stickerId, String stickerCat, String likes, String dislikes, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.setDislikeReportReasonUrl, listener, errorListener);

        params.put("securityToken", token);
        params.put("ReportAbuse", "0");
        params.put("StickerLikes", likes);
        params.put("StickerdisLikes", dislikes);
        params.put("reasons", "10000285");
        params.put("StickerId", stickerId);
        params.put("StickerCat", stickerCat);
        logParams(params);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
