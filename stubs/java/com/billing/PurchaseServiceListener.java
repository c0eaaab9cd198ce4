package com.billing;

import java.util.Map;

/**
 * Stand-in for the billing wrapper's purchase listener (android-in-app-payments, served only
 * outside the registry).
 */
public interface PurchaseServiceListener {
    void onProductPurchased(String sku);

    void onProductRestored(String sku);

    void onPricesUpdated(Map<String, String> iapKeyPrices);

    void onInventoryQueryFinished();
}
