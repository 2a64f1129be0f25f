/*
 * Common base for the Volley string requests that post form fields. It sends no extra headers and
 * fixes the retry policy to one 10 second attempt. It also offers helpers to turn ints into text
 * and to log a parameter map as JSON. Subclasses supply method, url and listeners, and their
 * getParams map becomes the body.
 */
package com.prirozo.request;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseStringRequest extends StringRequest {

    public BaseStringRequest(int method, String url,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<String, String>();
    }

    protected String intToString(int value){
        return value+"";
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy){
        // Whatever policy is passed is replaced by a 10000 ms timeout, 0 retries and backoff
        // multiplier 1.0, so a slow request fails after one try.
        RetryPolicy policy = new DefaultRetryPolicy(10000, 0, 1.0f);
        return super.setRetryPolicy(policy);
    }

    protected void logParams(Map<String, String> params){
        try {
            DebugLog.logDebug("PARAMS", new JSONObject(params).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
