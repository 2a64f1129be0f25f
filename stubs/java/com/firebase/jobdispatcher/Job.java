// Stand-in for the unserved job-scheduling library (Firebase JobDispatcher): a job (which
// JobService to run, its tag and extras) and its builder (FirebaseJobDispatcher.a()).
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job {

    private final Class<? extends JobService> service;
    private final String tag;
    private final Bundle extras;

    private Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
        this.extras = builder.extras == null ? new Bundle() : new Bundle(builder.extras);
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Bundle extras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /** Builds the job; the service and tag must be set. */
        public Job j() {
            if (service == null) {
                throw new IllegalStateException("Job has no service");
            }
            if (tag == null) {
                throw new IllegalStateException("Job has no tag");
            }
            return new Job(this);
        }
    }
}
