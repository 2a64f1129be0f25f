// Stand-in for the unserved social sign-in SDK (Facebook): the sign-in manager. It reaches no
// service. A sign-in answers "cancelled" (FacebookCallback.onCancel), on the main looper, unless a
// test's own call has handed it a signed-in profile through setSignedInProfileForTest; then it
// answers onSuccess with an AccessToken for that profile and sets the current Profile, and the
// stand-in GraphRequest "me" requests answer with that profile's JSON.
package com.facebook.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import com.prirozo.standin.StandIns;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private static JSONObject signedInProfileForTest;
    private static int loginAttempts;
    private static Object scopeApplication;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Test hook: the account the next sign-ins succeed with, as the profile JSON the "me" request
     * answers with (keys as the graph fields: id, email, first_name, last_name, gender, and
     * optionally name, link, picture). Null (the default) makes every sign-in answer "cancelled".
     */
    public static synchronized void setSignedInProfileForTest(JSONObject profile) {
        checkScope();
        try {
            signedInProfileForTest = profile == null ? null : new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The profile a test handed in, or null. */
    public static synchronized JSONObject getSignedInProfileForTest() {
        checkScope();
        return signedInProfileForTest;
    }

    /** How many sign-ins were started since the last reset. */
    public static synchronized int getLoginAttemptsForTest() {
        checkScope();
        return loginAttempts;
    }

    /** Test hook: forgets the test profile, the current session and the attempt count. */
    public static synchronized void resetForTest() {
        signedInProfileForTest = null;
        loginAttempts = 0;
        INSTANCE.callback = null;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        this.callback = null;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final List<String> granted = permissions == null
                ? Collections.<String>emptyList() : new ArrayList<String>(permissions);
        final JSONObject profile;
        synchronized (LoginManager.class) {
            checkScope();
            loginAttempts++;
            profile = signedInProfileForTest;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    if (target != null) {
                        target.onCancel();
                    }
                    return;
                }
                String id = profile.optString("id", "");
                AccessToken token = new AccessToken("stand-in-" + UUID.randomUUID(), id, granted);
                AccessToken.setCurrentAccessToken(token);
                Profile.setCurrentProfile(new Profile(id,
                        profile.optString("first_name", null),
                        profile.optString("last_name", null),
                        profile.optString("name", null),
                        uriOrNull(profile.optString("link", null)),
                        uriOrNull(profile.optString("picture", null))));
                if (target != null) {
                    target.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    private static Uri uriOrNull(String value) {
        return value == null || value.isEmpty() ? null : Uri.parse(value);
    }

    /**
     * Test state belongs to one run of the app (one install): when the running Application is not
     * the one the state was set under (e.g. the next Robolectric test), it starts clean again.
     */
    private static void checkScope() {
        Object app = StandIns.currentApplication();
        if (app != scopeApplication) {
            scopeApplication = app;
            resetForTest();
        }
    }
}
