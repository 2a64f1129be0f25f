/*
 * Posts a password change as a JSON body to ApiUrls.changePasswordUrl. buildChangePasswordParams
 * builds that body, reading the security token from AppPreferences for the given context.
 */
package com.prirozo.request;

import android.content.Context;

import com.android.volley.Response;

import com.prirozo.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordRequest extends RetryJsonRequest {

    public ChangePasswordRequest(JSONObject jsonRequest,
                        Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.changePasswordUrl, jsonRequest, listener, errorListener);
    }

    public static JSONObject buildChangePasswordParams(Context context, String oldPassword,
                                                       String newPassword,
                                                       String confirmPassword) {

        // Keys are oldpassword, newpassword and confirmnewpassword. The two new values are sent as
        // given, with no check here that they match.
        JSONObject params = new JSONObject();
        try {
            params.put("securityToken", AppPreferences.getAccessToken(context));
            params.put("oldpassword", oldPassword);
            params.put("newpassword", newPassword);
            params.put("confirmnewpassword", confirmPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
