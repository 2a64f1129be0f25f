// Stand-in for the unserved social sign-in SDK (Facebook): the result of a successful sign-in.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return accessToken.getPermissions();
    }

    @Override
    public String toString() {
        return "{LoginResult " + accessToken + "}";
    }
}
