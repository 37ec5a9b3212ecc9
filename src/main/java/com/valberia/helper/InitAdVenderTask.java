package com.valberia.helper;

import app.billing.StoreManager;

/**
 * Fields hold the product id and order id passed to launchPurchase, not an app key or vendor.
 */
final class InitAdVenderTask implements Runnable {
    private final String appKey;
    private final String vendorId;

    InitAdVenderTask(String appKey, String vendorId) {
	this.appKey = appKey;
	this.vendorId = vendorId;
    }

    @Override
    public final void run() {
    	StoreManager.instance.launchPurchase(appKey, vendorId);
    }
}
