/*
 * Runnable that starts billing setup on the store manager, passing the game application.
 */
package com.valberia.helper;

import app.billing.StoreManager;
import com.valberia.popcandy.GameApp;

final class BillingInitTask implements Runnable {
    @Override
    public final void run() {
	    StoreManager.instance.initBilling(GameApp.instance);
    }
}
