// Stand-in for the unserved push-registration SDK (Firebase instance id): reaches no service. Its
// token (d()) is made once per install: a random UUID kept in the app's SharedPreferences. The
// app's Context is taken from the running application (found at run time), else from the last
// initialize(Context) call; with neither, the token is kept for the process only.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import com.prirozo.standin.StandIns;

public final class FirebaseInstanceId {

    static final String PREFS_NAME = "push_instance_id_stand_in";
    static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private static volatile Context initContext;
    private static String processToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Optional: hands the stand-in the app's Context when it can't find the running application. */
    public static void initialize(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            initContext = app != null ? app : context;
        }
    }

    /** The token of this install: made on first use, the same afterwards. */
    public String d() {
        Context context = findContext();
        if (context == null) {
            synchronized (FirebaseInstanceId.class) {
                if (processToken == null) {
                    processToken = UUID.randomUUID().toString();
                }
                return processToken;
            }
        }
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    private static Context findContext() {
        Context running = StandIns.currentApplication();
        return running != null ? running : initContext;
    }
}
