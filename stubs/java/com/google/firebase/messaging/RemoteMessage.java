// Stand-in for the unserved push-messaging SDK (Firebase messaging): a push message. a() is its data
// payload, b() its notification part (null when it has none); a test builds one with the public
// constructors.
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    /** The notification part of a message. */
    public static final class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The title. */
        public String a() {
            return title;
        }

        /** The body text. */
        public String b() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null
                ? new LinkedHashMap<String, String>()
                : new LinkedHashMap<String, String>(data);
        this.notification = notification;
    }

    /** The data payload; empty, never null, when there is none. */
    public Map<String, String> a() {
        return data;
    }

    /** The notification part, or null. */
    public Notification b() {
        return notification;
    }
}
