// Stand-in for the unserved job-scheduling library (Firebase JobDispatcher): base Service of a job.
// a(JobParameters) starts the job (true = still working, finish with jobFinished), b(JobParameters)
// stops it. The stand-in dispatcher creates the service, attaches it to the app's Context and
// calls a(...) on the main looper.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {

    private boolean running;

    /** Starts the job; true when work goes on after returning. */
    public abstract boolean a(JobParameters job);

    /** Stops the job; true when it should be run again. */
    public abstract boolean b(JobParameters job);

    /** Tells the dispatcher that a job that returned true from a(...) is done. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        FirebaseJobDispatcher.onJobFinished(job, needsReschedule);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Run by the stand-in dispatcher: attach to base, create, start the job. */
    final boolean startFromDispatcher(Context base, JobParameters job) {
        if (!running) {
            attachBaseContext(base);
            onCreate();
            running = true;
        }
        return a(job);
    }
}
