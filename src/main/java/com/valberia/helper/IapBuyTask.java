package com.valberia.helper;

import app.billing.StoreManager;

/**
 * Starts the purchase of the product id with the order id.
 */
final class IapBuyTask implements Runnable {
    private final String productId;
    private final String orderId;

    /**
     * Both ids go to the store manager as given.
     */
    IapBuyTask(String productId, String orderId) {
	this.productId = productId;
	this.orderId = orderId;
    }

    @Override
    public final void run() {
    	StoreManager.instance.launchPurchase(productId, orderId);
    }
}
