// Stand-in for the unserved analytics SDK (Firebase Analytics): sends nothing; every logged event
// is kept in memory, oldest first, for a test to read (getLoggedEventsForTest).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prirozo.standin.StandIns;

public final class FirebaseAnalytics {

    /** One logged event: its name and a copy of its parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private static final List<Event> events = new ArrayList<Event>();
    private static Object scopeApplication;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            checkScope();
            events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
        }
    }

    /** The events logged since the last clear, oldest first. */
    public static List<Event> getLoggedEventsForTest() {
        synchronized (events) {
            checkScope();
            return Collections.unmodifiableList(new ArrayList<Event>(events));
        }
    }

    public static void clearLoggedEventsForTest() {
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * Records belong to one run of the app (one install): when the running Application is not the
     * one they were made under (e.g. the next Robolectric test), they start empty again.
     */
    private static void checkScope() {
        Object app = StandIns.currentApplication();
        if (app != scopeApplication) {
            scopeApplication = app;
            events.clear();
        }
    }
}
