/*
 * Posts one "TypeName" form parameter to the master agreement endpoint, without a token. The
 * constructor fills the map that getParams returns.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class TypeNameRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public TypeNameRequest(String typename, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.masterAgreementUrl, listener, errorListener);

        params.put("TypeName", typename);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
