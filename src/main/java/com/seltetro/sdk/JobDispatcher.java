package com.seltetro.sdk;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.JobService;

/**
 * Schedules the SDK's job services with the framework's JobScheduler, each under the tag it
 * declares (the job id is the tag's hash), with the intervals in {@link PreferencesManager}. Every
 * job needs a network, except the Bluetooth scan.
 */
public class JobDispatcher {

    private final Context context;
    private final PreferencesManager preferences;
    private final JobScheduler scheduler;

    public JobDispatcher(Context context, PreferencesManager preferences) {
        this.context = context;
        this.preferences = preferences;
        this.scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private JobInfo.Builder job(Class<? extends JobService> service, String tag, @Nullable PersistableBundle extras) {
        JobInfo.Builder builder = new JobInfo.Builder(tag.hashCode(), new ComponentName(context, service));
        if (extras != null) {
            builder.setExtras(extras);
        }
        return builder;
    }

    /**
     * Runs the job once, as soon as a network is there.
     */
    public void schedule(Class<? extends JobService> service, String tag) {
        scheduler.schedule(job(service, tag, null).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).build());
    }

    /**
     * Runs the job every interval (at least every 15 minutes, the framework's shortest period),
     * replacing a job of the same tag.
     */
    public void scheduleRecurring(Class<? extends JobService> service, String tag, long intervalMillis, @Nullable PersistableBundle extras, boolean needsNetwork) {
        JobInfo.Builder builder = job(service, tag, extras).setPeriodic(intervalMillis).setPersisted(false);
        if (needsNetwork) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        }
        scheduler.schedule(builder.build());
    }

    public void cancel(String tag) {
        scheduler.cancel(tag.hashCode());
    }

    /**
     * The first inventory and settings update, and the recurring updates and uploads.
     */
    public void scheduleAll() {
        schedule(InventoryUpdateJobService.class, InventoryUpdateJobService.JOB_TAG);
        schedule(RemoteSettingsJobService.class, RemoteSettingsJobService.JOB_TAG);
        scheduleRecurringJobs();
    }

    /**
     * (Re)schedules the recurring jobs with the current intervals.
     */
    public void scheduleRecurringJobs() {
        scheduleRecurring(InventoryUpdateJobService.class, InventoryUpdateJobService.RECURRING_JOB_TAG, preferences.getLastUpdateInterval(), null, true);
        scheduleRecurring(RemoteSettingsJobService.class, RemoteSettingsJobService.RECURRING_JOB_TAG, preferences.getSettingsUpdateInterval(), null, true);
        scheduleRecurring(HitsUploadJobService.class, HitsUploadJobService.RECURRING_JOB_TAG, preferences.getHitUploadInterval(), null, true);
        scheduleRecurring(LocationsUploadJobService.class, LocationsUploadJobService.RECURRING_JOB_TAG, preferences.getLocationsUploadInterval(), null, true);
    }

    /**
     * Cancels every job of the SDK, and none of the app's.
     */
    public void cancelAll() {
        for (String tag : new String[]{InventoryUpdateJobService.JOB_TAG, InventoryUpdateJobService.RECURRING_JOB_TAG,
                RemoteSettingsJobService.JOB_TAG, RemoteSettingsJobService.RECURRING_JOB_TAG, HitsUploadJobService.RECURRING_JOB_TAG,
                LocationsUploadJobService.JOB_TAG, LocationsUploadJobService.RECURRING_JOB_TAG}) {
            cancel(tag);
        }
    }
}
