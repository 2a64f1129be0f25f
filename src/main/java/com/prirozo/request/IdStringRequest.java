/*
 * Posts a single form field, id, to ApiUrls.citiesUrl. The map filled in the constructor is what
 * getParams hands Volley as the body.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class IdStringRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public IdStringRequest(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.citiesUrl, listener, errorListener);
        params.put("id", id);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
