package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's JobParameters (com.firebase:firebase-jobdispatcher, not
 * served by the registry): the extras of a job that the framework runs.
 */
public class JobParameters {

    final android.app.job.JobParameters params;
    private final Bundle extras;

    public JobParameters(android.app.job.JobParameters params) {
        this(params, new Bundle(params.getExtras()));
    }

    /** The parameters of a job started with the given extras, as the system does. */
    public JobParameters(android.app.job.JobParameters params, Bundle extras) {
        this.params = params;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
