/*
 * Passes a newly bought purchase's original JSON and signature to the engine's paid callback;
 * PurchaseHandler posts it on the render thread after a successful purchase flow.
 */
package app.billing;

import com.valberia.helper.EzAppUtils;

import iab.Purchase;

/**
 * Grant purchase data to the app engine
 */
final class GrantPurchaseTask implements Runnable {

    final PurchaseHandler owner;

    private final Purchase purchase;

    GrantPurchaseTask(PurchaseHandler owner, Purchase p) {
        this.owner = owner;
        purchase = p;
    }

    @Override
    public final void run() {

        EzAppUtils.onIAPPaied(purchase.originalJson,
            purchase.signature);
    }
}
