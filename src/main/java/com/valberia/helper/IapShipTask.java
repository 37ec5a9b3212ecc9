package com.valberia.helper;

import app.billing.StoreManager;

/**
 * Consumes the purchase for the product id and order id so the item is shipped.
 */
final class IapShipTask implements Runnable {
    private final String appKey;
    private final String vendorId;

    IapShipTask(String appKey, String vendorId) {
	this.appKey = appKey;
	this.vendorId = vendorId;
    }

    @Override
    public final void run() {
	StoreManager.instance.consumePurchase(appKey, vendorId);
    }
}
