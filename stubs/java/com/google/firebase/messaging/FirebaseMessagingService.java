// Stand-in for the unserved push-messaging SDK (Firebase messaging): base Service that receives a
// push message (onMessageReceived). No message arrives but those a test hands in.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
