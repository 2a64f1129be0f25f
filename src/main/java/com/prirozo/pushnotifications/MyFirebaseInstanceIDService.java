/*
 * Reacts to a refreshed Firebase instance token by sending it to the app's server as a
 * DeviceTokenRequest on the shared RequestManager queue. The send is asynchronous: the success
 * listener parses the JSON reply and logs the outcome, the error listener logs Volley failures,
 * and neither one retries or stores anything.
 */
package com.prirozo.pushnotifications;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.prirozo.request.DeviceTokenRequest;
import com.prirozo.request.RequestManager;
import com.prirozo.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().d();
        // The log line leaves out the token value itself.
        DebugLog.logError("MyFirebaseIIDService", "Refreshed token received.");
        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
        // A null token is dropped silently, with no request and no log.
        if (token != null) {
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String jsonString) {
                    //Parsing JSON
                    try {
                        JSONObject jsonResponse = new JSONObject(jsonString);
                        // getInt throws JSONException when code is absent or not numeric, and the
                        // catch below logs that as a failed update.
                        int code = jsonResponse.getInt("code");
                        // Only code 0 counts as success; any other value, such as 1, is just
                        // logged.
                        if (code == 0) {
                            DebugLog.logDebug("FCM", "Fcm token updated.");
                        } else {
                            DebugLog.logDebug("FCM", "Fcm token update failed.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.logError("FCM", "Fcm token update failed.");
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    DebugLog.logError("FCM", "Fcm token update failed.");
                }
            };
            // Uses the application context, which outlives this service while the request is
            // pending.
            DeviceTokenRequest tokenRequest = new DeviceTokenRequest(getApplicationContext(), token, listener, errorListener);
            RequestManager.getInstance(getApplicationContext()).addToRequestQueue(tokenRequest);
        }
    }
}
