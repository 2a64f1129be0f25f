// Stand-in for the unserved job-scheduling library (Firebase JobDispatcher): a working local
// replacement. Scheduling a job (a(Job)) runs it soon on the main looper: a new instance of the
// job's JobService is attached to the driver's Context and a(JobParameters) is called with the
// job's tag and extras. Jobs scheduled and finished are kept in memory for a test to read.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prirozo.standin.StandIns;

public class FirebaseJobDispatcher {

    private static final String TAG = "JobDispatcherStandIn";

    private static final List<Job> scheduledJobs = new ArrayList<Job>();
    private static final List<JobParameters> finishedJobs = new ArrayList<JobParameters>();
    private static Object scopeApplication;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        if (driver == null) {
            throw new IllegalArgumentException("driver == null");
        }
        this.driver = driver;
    }

    /** A new job builder. */
    public Job.Builder a() {
        return new Job.Builder();
    }

    /** Schedules the job: it runs on the main looper once the caller returns. */
    public void a(final Job job) {
        if (job == null) {
            throw new IllegalArgumentException("job == null");
        }
        synchronized (FirebaseJobDispatcher.class) {
            checkScope();
            scheduledJobs.add(job);
        }
        final Context context = driver.getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JobParameters parameters = new JobParameters(job.getTag(), new android.os.Bundle(job.getExtras()));
                try {
                    JobService service = job.getService().newInstance();
                    boolean more = service.startFromDispatcher(context, parameters);
                    if (!more) {
                        onJobFinished(parameters, false);
                    }
                } catch (InstantiationException | IllegalAccessException e) {
                    Log.e(TAG, "Cannot create " + job.getService(), e);
                }
            }
        });
    }

    static synchronized void onJobFinished(JobParameters job, boolean needsReschedule) {
        checkScope();
        finishedJobs.add(job);
    }

    /** The jobs scheduled since the last reset, oldest first. */
    public static synchronized List<Job> getScheduledJobsForTest() {
        checkScope();
        return Collections.unmodifiableList(new ArrayList<Job>(scheduledJobs));
    }

    /** The jobs that finished (returned false from a(...) or called jobFinished), oldest first. */
    public static synchronized List<JobParameters> getFinishedJobsForTest() {
        checkScope();
        return Collections.unmodifiableList(new ArrayList<JobParameters>(finishedJobs));
    }

    public static synchronized void resetForTest() {
        scheduledJobs.clear();
        finishedJobs.clear();
    }

    /**
     * Records belong to one run of the app (one install): when the running Application is not the
     * one they were made under (e.g. the next Robolectric test), they start empty again.
     */
    private static void checkScope() {
        Object app = StandIns.currentApplication();
        if (app != scopeApplication) {
            scopeApplication = app;
            resetForTest();
        }
    }
}
