/*
 * Runs a dispatched background job that asks the SDK core to refresh inventory, then reports back
 * to the job dispatcher when the core's callback fires.
 */
package com.seltetro.sdk;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class InventoryUpdateJobService extends JobService {

    public static final String JOB_TAG = "inventory-update";
    public static final String RECURRING_JOB_TAG = "inventory-update-recurring";

    @Override
    @SuppressLint("MissingPermission")
    public boolean onStartJob(final JobParameters params) {
        SdkCore core = Seltetro.getCore();
        if (core != null) {
            // The callback's data must be a Boolean or null: false asks the dispatcher to
            // reschedule, while true or null finishes the job without one.
            core.updateInventory(getApplicationContext(), null, new SeltetroRequestCallback() {
                @Override
                public void onResult(@Nullable Object data) {
                    finishJob((Boolean) data);
                }

                private void finishJob(@Nullable Boolean success) {
                    jobFinished(params, success != null && !success);
                }
            });
            // Returning true keeps the job open until jobFinished is called from the callback.
            return true;
        }
        // Without a core there is no work to run, so the job ends at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means an interrupted job is not retried.
        return false;
    }
}
