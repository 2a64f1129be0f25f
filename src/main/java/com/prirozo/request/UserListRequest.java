/*
 * Fetches the user list with a token-only form POST. A static helper turns the returned JSON array
 * into UserListDetails objects with Gson.
 */
package com.prirozo.request;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirozo.models.UserListDetails;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UserListRequest extends BaseStringRequest {
    private Map<String, String> params;

    public UserListRequest(String securityToken, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiUrls.userListMobileUrl, listener, errorListener);
        params = new HashMap<>();
        params.put("securityToken", securityToken);

    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    public static List<UserListDetails> parseUserList(JSONArray jsonArray) {
        final Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose to erasure.
        final Type type = new TypeToken<List<UserListDetails>>() {
        }.getType();
        // Gson parses the array's text, so an empty array gives an empty list. A null argument
        // fails at toString before Gson runs.
        final List<UserListDetails> userListDetailsList = gson.fromJson(jsonArray.toString(), type);
        return userListDetailsList;
    }

}
