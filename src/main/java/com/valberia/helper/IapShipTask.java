/*
 * Runnable holding one product and order ID pair and consuming that purchase through the store
 * manager.
 */
package com.valberia.helper;

import app.billing.StoreManager;

final class IapShipTask implements Runnable {
    private final String productId;
    private final String orderId;

    IapShipTask(String productId, String orderId) {
	this.productId = productId;
	this.orderId = orderId;
    }

    @Override
    public final void run() {
	StoreManager.instance.consumePurchase(productId, orderId);
    }
}
