// Stand-in for the unserved social sign-in SDK (Facebook): the "me" graph request. It reaches no
// service: it answers, on the main looper, with the profile JSON a test handed to
// LoginManager.setSignedInProfileForTest (limited to the requested "fields"), and with an error
// (null JSON) when no test profile is set or the token is not that profile's.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** Answers on the main looper, never on the caller's stack. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    private GraphResponse answer() {
        JSONObject profile = LoginManager.getSignedInProfileForTest();
        if (profile == null || accessToken == null) {
            return new GraphResponse(this, null, "No signed-in account");
        }
        String profileId = profile.optString("id", null);
        if (profileId != null && !profileId.equals(accessToken.getUserId())) {
            return new GraphResponse(this, null, "Access token does not belong to the signed-in account");
        }
        try {
            JSONObject result = new JSONObject();
            String fields = parameters.getString("fields");
            if (fields == null || fields.trim().isEmpty()) {
                result.put("id", profile.opt("id"));
                if (profile.has("name")) {
                    result.put("name", profile.opt("name"));
                }
            } else {
                for (String field : fields.split(",")) {
                    String key = field.trim();
                    if (!key.isEmpty() && profile.has(key)) {
                        result.put(key, profile.opt(key));
                    }
                }
            }
            return new GraphResponse(this, result, null);
        } catch (JSONException e) {
            return new GraphResponse(this, null, e.getMessage());
        }
    }
}
