/*
 * Lets a single Runnable class carry any of seventeen deferred calls across billing, access-token,
 * app-event, view-indexing, task and job-scheduling code. Each call site can then hand its work to
 * an executor or handler as one object. Both stored values are fixed at construction and read only
 * when run executes, on whichever thread runs it. The casts are checked only then, so a value of
 * the wrong type for its kind throws ClassCastException on the executing thread rather than at the
 * call site.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;

import com.billing.IBillingService;
import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

// Runs the call selected by kind with the two stored values.
public final class DispatchRunnable implements Runnable {
    /**
     * Values 0 to 15 each pick one call; any other value runs JobInfoSchedulerService.a.
     */
    public final int kind;
    /**
     * First value for the selected call; its type depends on kind, for example a Context for kinds
     * 3 and 8 and a String for kinds 10, 12 and 14.
     */
    public final Object target;
    /**
     * Second value; for kind 13 it is itself a Runnable handed to
     * InAppPurchaseBillingClientWrapper.a.
     */
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case returns right after its call, so each run invocation calls exactly one
        // delegate.
        switch (this.kind) {
            case 0:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) this.target, (Uri) this.argument);
                return;
            case 1:
                IBillingService.d((IBillingService) this.target, (Map) this.argument);
                return;
            case 2:
                AccessTokenManager.a((AccessTokenManager) this.target, (AccessToken.AccessTokenRefreshCallback) this.argument);
                return;
            case 3:
                FacebookSdk.f((Context) this.target, (String) this.argument);
                return;
            case 4:
                GraphRequest.Companion.b((ArrayList) this.target, (GraphRequestBatch) this.argument);
                return;
            case 5:
                ProgressOutputStream.a((GraphRequestBatch.Callback) this.target, (ProgressOutputStream) this.argument);
                return;
            case 6:
                AppEventQueue.f((AccessTokenAppIdPair) this.target, (SessionEventsState) this.argument);
                return;
            case 7:
                AppEventQueue.c((AccessTokenAppIdPair) this.target, (AppEvent) this.argument);
                return;
            case 8:
                AppEventsLoggerImpl.Companion.b((Context) this.target, (AppEventsLoggerImpl) this.argument);
                return;
            case 9:
                MetadataViewObserver.a((View) this.target, (MetadataViewObserver) this.argument);
                return;
            case 10:
                CodelessLoggingEventListener.a((String) this.target, (Bundle) this.argument);
                return;
            case 11:
                ViewIndexer.b((ViewIndexer) this.target, (TimerTask) this.argument);
                return;
            case 12:
                ViewIndexer.a((String) this.target, (ViewIndexer) this.argument);
                return;
            case 13:
                InAppPurchaseBillingClientWrapper.a((InAppPurchaseBillingClientWrapper) this.target, (Runnable) this.argument);
                return;
            case 14:
                OnDeviceProcessingManager.b((String) this.target, (AppEvent) this.argument);
                return;
            case 15:
                // Example: kind 15 passes a ScheduledFuture and a TaskCompletionSource to
                // Task.Companion.a.
                Task.Companion.a((ScheduledFuture) this.target, (TaskCompletionSource) this.argument);
                return;
            // Kind 16 or any value outside 0 to 15 ends here, so the target must be a
            // JobInfoSchedulerService and the argument JobParameters.
            default:
                JobInfoSchedulerService.a((JobInfoSchedulerService) this.target, (JobParameters) this.argument);
                return;
        }
    }
}
