/*
 * Base for the requests that send a JSON body. It passes everything through to Volley's
 * JsonObjectRequest and only changes the retry policy.
 */
package com.prirozo.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class RetryJsonRequest extends JsonObjectRequest{

        public RetryJsonRequest(int method,
                            String url,
                            JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy){
        // Any requested policy is swapped for a 10000 ms timeout with 0 retries and backoff 1.0,
        // so each request makes a single attempt.
        RetryPolicy policy = new DefaultRetryPolicy(10000, 0, 1.0f);
        return super.setRetryPolicy(policy);
    }
}
