/*
 * Posts a search term as a JSON body to ApiUrls.autoSuggestionUrl; buildSearchParams builds that
 * body.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequest extends RetryJsonRequest {

    public SearchRequest(JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                         Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.autoSuggestionUrl, jsonRequest, listener, errorListener);
    }

    /**
     * The body holds only the term key; unlike the other builders here it adds no security token.
     */
    public static JSONObject buildSearchParams(Context context, String term) {
        JSONObject params = new JSONObject();
        try {
            params.put("term", term);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
