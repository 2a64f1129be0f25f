/*
 * Posts an updated user as form parameters to the mobile user-update endpoint. It sends the same
 * fields as user creation plus user_id, with category again fixed at "10". The constructor logs a
 * copy of the map without the token, and getParams returns the map itself.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.prirozo.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class EditUserRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<>();

    public EditUserRequest(String userId,String securityToken,String firstname,String lastname, String email,
                           String salutation, String phone, String country_code,Response.Listener<String> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.userUpdateMobileUrl, listener, errorListener);

        params.put("securityToken", securityToken);
        params.put("firstname", firstname);
        params.put("lastname", lastname);
        params.put("email", email);
        params.put("salutation", salutation);
        params.put("phone", phone);
        params.put("category", "10");
        params.put("country_code", country_code);
        // user_id selects which user is updated; the other keys match those of CreateUserRequest.
        params.put("user_id", userId);
        // The security token is kept out of the log
        Map<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("securityToken");
        DebugLog.logError("Edit User Params", loggedParams.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
