package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's JobService (com.firebase:firebase-jobdispatcher, not served
 * by the registry). A framework job service: the system starts it for a job scheduled with
 * {@link android.app.job.JobScheduler}, and it hands the job on to the JobDispatcher-style
 * {@link #onStartJob(JobParameters)} and {@link #onStopJob(JobParameters)} of its subclass.
 */
public abstract class JobService extends android.app.job.JobService {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(new JobParameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(new JobParameters(params));
    }

    /** Tells the system that the job is done; with needsReschedule it runs again later. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        jobFinished(job.params, needsReschedule);
    }
}
