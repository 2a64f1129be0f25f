// Stand-in for the unserved job-scheduling library (Firebase JobDispatcher): the driver; reaches
// no scheduling service, it only carries the Context that jobs run in (see FirebaseJobDispatcher).
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver implements Driver {

    private final Context context;

    public GooglePlayDriver(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
