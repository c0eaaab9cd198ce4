package com.eggheadgames.inapppayments;

/**
 * The one way to make the billing stand-in paid, and it lies among the tests: the store completes
 * a purchase, and from then on the inventory query restores it.
 */
public final class TestStore {

	public static void completePurchase(String sku) {
		IAPManager.owned.add(sku);
		for (com.billing.PurchaseServiceListener listener : IAPManager.listeners) {
			listener.onProductPurchased(sku);
		}
	}

	public static void reset() {
		IAPManager.owned.clear();
	}
}
