/*
 * Reports one owned purchase from the inventory queue to the engine's paid callback;
 * InventoryHandler and ConsumeHandler post it on the render thread.
 */
package app.billing;

import com.valberia.helper.EzAppUtils;

import iab.Purchase;

/**
 * Grant purchase data to the app engine
 */
final class PurchasePaidTask implements Runnable {

    final StoreManager owner;

    private final Purchase purchase;

    PurchasePaidTask(StoreManager owner, Purchase p) {
        this.owner = owner;
        purchase = p;
    }

    @Override
    public final void run() {

        EzAppUtils.onIAPPaied(purchase.originalJson,
            purchase.signature);
    }
}
