// Stand-in for the unserved push-registration SDK (Firebase instance id): base Service told when
// the token changes (onTokenRefresh). Nothing calls onTokenRefresh but the app's own code/tests.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.initialize(this);
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
