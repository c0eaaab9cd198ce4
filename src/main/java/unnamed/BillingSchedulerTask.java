/*
 * Holds three values that serve either a SKU-details response or a synchronization critical
 * section, and has no kind field. The role depends only on which interface method the caller
 * invokes. The billing role needs a BillingService, a String and a Function1, and the scheduler
 * role needs a DefaultScheduler, a TransportContext and an EventInternal.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.billing.BillingService;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class BillingSchedulerTask implements SynchronizationGuard.CriticalSection, SkuDetailsResponseListener {
    public final Object owner;
    public final Object context;
    public final Object payload;

    public BillingSchedulerTask(Object owner, Object context, Object payload) {
        this.owner = owner;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult result, List response) {
        BillingService.f((BillingService) this.owner, (String) this.context, (Function1) this.payload, result, response);
    }

    @Override
    public final Object execute() {
        // An instance built with billing values throws ClassCastException here.
        return DefaultScheduler.b((DefaultScheduler) this.owner, (TransportContext) this.context, (EventInternal) this.payload);
    }
}
