/*
 * Shared by the stand-ins in stubs/java (it stands in for nothing itself): the running
 * Application, which scopes each stand-in's test state to one run of the app, and the delivery of
 * a result to the activity that started a stand-in's flow.
 */
package com.prirozo.standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StandIns {

    private static final String TAG = StandIns.class.getSimpleName();

    private StandIns() {
    }

    /** The running Application, or null when there is none. */
    public static Context currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application instanceof Context ? (Context) application : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Calls the activity's onActivityResult, as the system does when a started screen ends. */
    public static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Log.e(TAG, "Cannot deliver the result", e);
        }
    }
}
