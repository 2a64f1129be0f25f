/*
 * Asks the server to empty a temporary folder. cleanImages builds a response listener and an error
 * listener and wraps them in an ImageCleanRequest. That request posts the stored security token to
 * ApiUrls.emptyTempFolderUrl and goes on the RequestManager queue. The outcome is only logged;
 * nothing is returned to the caller.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.prirozo.util.AppPreferences;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCleaner {

    private static final String TAG = ImageCleaner.class.getSimpleName();

    private Context context;

    public ImageCleaner(Context context) {
        this.context = context;
    }

    public void cleanImages() {

        // Without a context neither the token nor the request queue can be reached, so nothing is
        // sent.
        if (context == null) {
            return;
        }

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseCleanResponse(response);
            }

            /**
             * parses image clean response
             */
            public void parseCleanResponse(String response) {
                try {
                    if (response == null) {
                        return;
                    }
                    // The reply must be a JSON object with an int field code. Code 0 is logged as
                    // success, any other code is left silent, and unparsable text is logged as
                    // failure.
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");

                    if (code == 0) {
                        DebugLog.logDebug(TAG, "images cleaned!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DebugLog.logDebug(TAG, "image clean failed!");
                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                DebugLog.logDebug(TAG, "image clean failed!");
            }
        };

        ImageCleanRequest imageCleanRequest = new ImageCleanRequest(listener, errorListener);
        RequestManager.getInstance(context).addToRequestQueue(imageCleanRequest);

    }

    /**
     * Inner rather than static, so it uses the outer context to look up the token when it is
     * built.
     */
    class ImageCleanRequest extends BaseStringRequest {

        private Map<String, String> params = new HashMap<String, String>();

        public ImageCleanRequest(Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, ApiUrls.emptyTempFolderUrl, listener, errorListener);
            params.put("securityToken", AppPreferences.getAccessToken(context));
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

    }
}
