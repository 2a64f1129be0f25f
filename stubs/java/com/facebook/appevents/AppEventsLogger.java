// Stand-in for the unserved social sign-in SDK (Facebook): app-event logging, a no-op that only
// counts activations.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private static int activations;

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Context context) {
        activations++;
    }

    public static synchronized int getActivationCount() {
        return activations;
    }
}
