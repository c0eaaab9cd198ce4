/*
 * Runnable that defers a call on an IBillingService with a string and boolean captured at
 * construction. Kind 0 calls IBillingService.b, and any other value calls IBillingService.c, both
 * with the same three arguments.
 */
package unnamed;

import com.billing.IBillingService;

public final class BillingServiceRunnable implements Runnable {
    public final int kind;
    public final IBillingService service;
    public final String value;
    public final boolean flag;

    public BillingServiceRunnable(IBillingService billingService, String developerPayload, boolean isConsumable, int kind) {
        this.kind = kind;
        this.service = billingService;
        this.value = developerPayload;
        this.flag = isConsumable;
    }

    @Override
    public final void run() {
        // Any kind other than 0, including negative values, falls through to c.
        switch (this.kind) {
            case 0:
                IBillingService.b(this.service, this.value, this.flag);
                return;
            default:
                IBillingService.c(this.service, this.value, this.flag);
                return;
        }
    }
}
