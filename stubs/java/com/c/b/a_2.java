// Stand-in for the unserved professional-network sign-in SDK (com.c.b.*): the API helper
// (obtained with a_2.a(Context)). It reaches no service: a GET answers, on the main looper, with
// the profile JSON a test handed to d_2.setSignedInProfileForTest once a sign-in has succeeded,
// and with an error otherwise.
package com.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.c.b.a.b_2;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import com.prirozo.standin.StandIns;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private static final List<String> requestedUrls = new ArrayList<String>();
    private static Object scopeApplication;

    private a_2() {
    }

    /** The API helper. */
    public static a_2 a(Context context) {
        return INSTANCE;
    }

    /** The addresses the app requested, oldest first. */
    public static synchronized List<String> getRequestedUrlsForTest() {
        checkScope();
        return new ArrayList<String>(requestedUrls);
    }

    public static synchronized void resetForTest() {
        requestedUrls.clear();
    }

    /** GET of url; the answer arrives on the main looper. */
    public void a(Context context, String url, final com.c.b.c.a_2 listener) {
        synchronized (a_2.class) {
            checkScope();
            requestedUrls.add(url);
        }
        final JSONObject profile = d_2.signedInProfile();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (profile == null) {
                    listener.a(new b_2("No signed-in session"));
                } else {
                    listener.a(new com.c.b.c.b_2(200, profile));
                }
            }
        });
    }

    /**
     * Test state belongs to one run of the app (one install): when the running Application is not
     * the one the state was set under (e.g. the next Robolectric test), it starts clean again.
     */
    private static void checkScope() {
        Object app = StandIns.currentApplication();
        if (app != scopeApplication) {
            scopeApplication = app;
            requestedUrls.clear();
        }
    }
}
