/*
 * Posts a single "id" form parameter to the subscriber types endpoint, with no security token.
 * getParams returns the one-entry map built in the constructor.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class SubscriberTypesRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public SubscriberTypesRequest(String id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.subscriberTypesUrl, listener, errorListener);

        params.put("id", id);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
