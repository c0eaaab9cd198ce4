/*
 * Lets one stored target answer seven callback interfaces covering login, gaming dialogs, model
 * downloads, transport scheduling, deferred providers and task continuations. The target's
 * expected type differs by method, so an instance works only through the methods whose casts match
 * what it was built with. Three methods switch on kind: execute, then and
 * onCompleted(GraphResponse). Their tested values do not overlap: 1 and 2 for the dialogs, 6 to 8
 * for execute and 11 for then. The other four methods ignore kind.
 */
package unnamed;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.facebook.GraphResponse;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.gamingservices.ContextChooseDialog;
import com.facebook.gamingservices.ContextCreateDialog;
import com.facebook.gamingservices.ContextSwitchDialog;
import com.facebook.gamingservices.cloudgaming.DaemonRequest;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function1;

// One stored value shared by several callback interfaces; kind selects the call where a method has more than one.
public final class MultiCallbackAdapter implements FileDownloadTask.Callback, DaemonRequest.Callback, LoginClient.OnCompletedListener,
        ActivityResultCallback, SynchronizationGuard.CriticalSection, Deferred.DeferredHandler, Continuation {
    public final int kind;
    public final Object target;

    public MultiCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object execute() {
        // 6 loads client metrics, 7 cleans up the event store and 8 calls Uploader.i; any other
        // value calls WorkInitializer.a.
        switch (this.kind) {
            case 6:
                return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
            case 7:
                return ((EventStore) this.target).cleanUp();
            case 8:
                return Uploader.i((Uploader) this.target);
            default:
                return WorkInitializer.a((WorkInitializer) this.target);
        }
    }

    @Override
    public final void onCompleted(LoginClient.Result lastResult) {
        // Target must be a LoginFragment; the login result passes through unchanged.
        LoginFragment.a((LoginFragment) this.target, lastResult);
    }

    @Override
    public final void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).a((List) this.target, file);
    }

    @Override
    public final void onActivityResult(Object result) {
        // Target must be a Function1 here, and result must be an ActivityResult or the cast
        // throws.
        LoginFragment.b((Function1) this.target, (ActivityResult) result);
    }

    @Override
    public final Object then(Task task) {
        switch (this.kind) {
            case 11:
                return SessionReportingCoordinator.a((SessionReportingCoordinator) this.target, task);
            default:
                // Any kind other than 11 treats the target as a CountDownLatch.
                return Utils.c((CountDownLatch) this.target, task);
        }
    }

    @Override
    public final void handle(Provider eventHandler) {
        // Target must be a CrashlyticsNativeComponentDeferredProxy; the provider passes through
        // unchanged.
        CrashlyticsNativeComponentDeferredProxy.a((CrashlyticsNativeComponentDeferredProxy) this.target, eventHandler);
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        // Example: kind 2 hands the response to ContextCreateDialog.b, and any kind besides 1 and
        // 2 reaches ContextSwitchDialog.b, so the target must match.
        switch (this.kind) {
            case 1:
                ContextChooseDialog.b((ContextChooseDialog) this.target, response);
                return;
            case 2:
                ContextCreateDialog.b((ContextCreateDialog) this.target, response);
                return;
            default:
                ContextSwitchDialog.b((ContextSwitchDialog) this.target, response);
                return;
        }
    }
}
