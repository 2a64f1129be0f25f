// Stand-in for the unserved professional-network sign-in SDK, named by its callers only as
// com.c.b.*: the session manager (obtained with d_2.a(Context)). It reaches no service. A sign-in
// answers with an error (c.a(d)), on the main looper, unless a test's own call has handed it a
// profile through setSignedInProfileForTest; then it answers success (c.a()), and the API helper
// com.c.b.a_2 answers requests with that profile's JSON.
package com.c.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.c.b.a.d;
import com.c.b.c.c;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirozo.standin.StandIns;

public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    private static JSONObject signedInProfileForTest;
    private static boolean sessionValid;
    private static int authAttempts;
    private static Object scopeApplication;

    private d_2() {
    }

    /** The session manager. */
    public static d_2 a(Context context) {
        return INSTANCE;
    }

    /**
     * Test hook: the profile JSON of the account the next sign-ins succeed with; the API helper
     * answers its requests with exactly this JSON (keys as the callers read them, e.g. id,
     * emailAddress, firstName, lastName, formattedName, publicProfileUrl, pictureUrl,
     * pictureUrls). Null (the default) makes every sign-in answer with an error.
     */
    public static synchronized void setSignedInProfileForTest(JSONObject profile) {
        checkScope();
        try {
            signedInProfileForTest = profile == null ? null : new JSONObject(profile.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        if (profile == null) {
            sessionValid = false;
        }
    }

    static synchronized JSONObject signedInProfile() {
        checkScope();
        return sessionValid ? signedInProfileForTest : null;
    }

    /** How many sign-ins were started since the last reset. */
    public static synchronized int getAuthAttemptsForTest() {
        checkScope();
        return authAttempts;
    }

    /** Test hook: forgets the test profile, the session and the attempt count. */
    public static synchronized void resetForTest() {
        signedInProfileForTest = null;
        sessionValid = false;
        authAttempts = 0;
    }

    /**
     * Starts a sign-in for the scope and answers the listener on the main looper: success when a
     * test profile is set, else an error.
     */
    public void a(Activity activity, com.c.b.d.a_2 scope, final c listener, boolean showInstallDialog) {
        final boolean signedIn;
        synchronized (d_2.class) {
            checkScope();
            authAttempts++;
            signedIn = signedInProfileForTest != null;
            sessionValid = signedIn;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (signedIn) {
                    listener.a();
                } else {
                    listener.a(new d("USER_CANCELLED", "The sign-in was cancelled"));
                }
            }
        });
    }

    /** Forwarded activity results; the stand-in sign-in never leaves a result pending. */
    public void a(Activity activity, int requestCode, int resultCode, Intent data) {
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
