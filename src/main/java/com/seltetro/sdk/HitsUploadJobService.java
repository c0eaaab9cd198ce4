/*
 * Runs hit uploads as a background job by handing the work to the SDK core, then reports
 * completion from the core's callback so that failed uploads can be retried.
 */
package com.seltetro.sdk;

import android.support.annotation.Nullable;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class HitsUploadJobService extends JobService {
    public static final String RECURRING_JOB_TAG = "hits-upload-recurring";

    @Override
    public boolean onStartJob(final JobParameters params) {
        final SdkCore core = Seltetro.getCore();

        if (core != null) {
            core.uploadHits(getApplicationContext(), new SeltetroRequestCallback() {
                @Override
                public void onResult(@Nullable Object result) {

                    finishJob((Boolean) result);
                }

                private void finishJob(@Nullable Boolean success) {
                    // Only an explicit false asks for a retry, while true or null ends the job for
                    // good.
                    final boolean reschedule = success != null && !success.booleanValue();

                    jobFinished(params, reschedule);
                }
            });

            // Returning true keeps the job running until jobFinished is called from the callback.
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false means an interrupted job is not retried.
        return false;
    }
}
