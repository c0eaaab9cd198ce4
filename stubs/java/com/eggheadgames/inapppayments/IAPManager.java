package com.eggheadgames.inapppayments;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.billing.PurchaseServiceListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the billing wrapper IAPManager (android-in-app-payments, served only outside the
 * registry). There is no store here, so it answers unpaid: a purchase never completes, and the
 * inventory query restores only the SKUs in owned, which stays empty unless a test fills it.
 */
public final class IAPManager {

    static final List<PurchaseServiceListener> listeners = new ArrayList<>();
    static final List<String> owned = new ArrayList<>();

    private IAPManager() {
    }

    public static void build(Context context, List<String> iapKeys, List<String> subscriptionKeys) {
        listeners.clear();
    }

    public static void addPurchaseListener(PurchaseServiceListener listener) {
        listeners.add(listener);
    }

    public static void init(String publicKey, boolean enableLogging) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (PurchaseServiceListener listener : new ArrayList<>(listeners)) {
                    listener.onPricesUpdated(Collections.<String, String>emptyMap());
                    for (String sku : owned) {
                        listener.onProductRestored(sku);
                    }
                    listener.onInventoryQueryFinished();
                }
            }
        });
    }

    public static void buy(Activity activity, String sku) {
        // Unpaid: the purchase flow ends without a purchase, so no listener hears of one.
    }
}
