package app.billing;

import com.valberia.helper.EzAppUtils;

import iab.Purchase;

/**
 * Reports a consumed purchase to the game engine as shipped.
 */
final class ShipPurchaseTask implements Runnable {

    /**
     * The owner is kept but never read.
     */
    final ConsumeHandler owner;

    private final Purchase purchase;

    ShipPurchaseTask(ConsumeHandler owner, Purchase p) {
        this.owner = owner;
        purchase = p;
    }

    @Override
    public final void run() {

        // Reported only after a successful consume, whereas the paid event comes before it.
        EzAppUtils.onIAPShipped(purchase.originalJson,
                purchase.signature);
    }
}
