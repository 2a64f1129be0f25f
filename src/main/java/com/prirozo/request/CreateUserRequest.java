/*
 * Posts the fields of a new user as form parameters to the mobile user-creation endpoint. Every
 * value comes from the constructor except category, which is always the string "10"; getParams
 * returns the filled map.
 */
package com.prirozo.request;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CreateUserRequest extends BaseStringRequest {

    private Map<String, String> params = new HashMap<String, String>();

    public CreateUserRequest(String securityToken,String firstname,String lastname, String email, String salutation,
                             String phone, String country_code,Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.userCreateMobileUrl, listener, errorListener);
        params.put("securityToken",securityToken);
        params.put("firstname", firstname);
        params.put("lastname", lastname);
        params.put("email", email);
        params.put("salutation", salutation);
        params.put("phone", phone);
        // category is fixed here rather than passed in, so every user created through this request
        // gets the same value.
        params.put("category", "10");
        params.put("country_code", country_code);
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
