// Stand-in for the unserved job-scheduling library (Firebase JobDispatcher): what a running job is
// given: its tag and extras (b()).
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class JobParameters {

    private final String tag;
    private final Bundle extras;

    public JobParameters(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getTag() {
        return tag;
    }

    /** The job's extras. */
    public Bundle b() {
        return extras;
    }
}
