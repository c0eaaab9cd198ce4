/*
 * Lets one object hold a target and an argument and act as a SKU-details listener, a shake
 * listener, a file-download callback or a synchronization critical section. Each callback casts
 * the two stored values to the types its delegate expects and forwards them along with the
 * callback's own arguments. Only execute reads kind, so kind matters only when the object acts as
 * a critical section. If the stored values do not fit the role being called, the cast throws
 * ClassCastException when the callback runs, not at construction.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.billing.BillingService;
import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class BillingCallbackAdapter implements SkuDetailsResponseListener, ViewIndexingTrigger.OnShakeListener,
        FileDownloadTask.Callback, SynchronizationGuard.CriticalSection {
    /**
     * Read only by execute: 3 selects Uploader.g, and every other value selects Uploader.c.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public BillingCallbackAdapter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult responseCode, List skuDetails) {
        // Target must be a BillingService and argument a Function0; the billing result and the
        // list pass through unchanged.
        BillingService.g((BillingService) this.target, (Function0) this.argument, responseCode, skuDetails);
    }

    @Override
    public final void onShake() {
        CodelessManager.b((FetchedAppSettings) this.target, (String) this.argument);
    }

    @Override
    public final void onComplete(File file) {
        ((ModelManager.TaskHandler.Companion) null).b((ModelManager.TaskHandler) this.target, (Model) this.argument, file);
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 3:
                // Example: kind 3 with an Iterable argument comes here, while kind 0 with a Map
                // argument goes to the default branch.
                return Uploader.g((Uploader) this.target, (Iterable) this.argument);
            default:
                return Uploader.c((Uploader) this.target, (Map) this.argument);
        }
    }
}
