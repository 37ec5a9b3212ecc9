/*
 * Receives the owned purchases when the inventory query finishes and starts reporting them to the
 * engine one at a time. It ignores failed queries and callbacks that arrive after disposal.
 */
package app.billing;

import com.valberia.render.GameActivity;

import iab.IabResult;
import iab.Inventory;
import iab.Purchase;
import iab.QueryInventoryFinishedListener;

import java.util.ArrayList;

final class InventoryHandler implements QueryInventoryFinishedListener {
    final StoreManager owner;
    InventoryHandler(StoreManager owner) {

        this.owner = owner;
    }
    @Override public final void onQueryInventoryFinished(IabResult result, Inventory inventory) {

        if (owner.helper != null) {
            if (!result.isFailure()) {
                // Replaces any earlier queue with a new list of all owned purchases; the map's
                // iteration order sets the order of the reports.
                owner.pendingPurchases = new ArrayList<Purchase>(inventory.purchaseMap.values());
                // Report the first owned purchase; the rest follow one by one as each consume finishes.
                if (!owner.pendingPurchases.isEmpty()) {
                    Purchase firstPurchase = owner.pendingPurchases.get(0);
                    owner.pendingPurchases.remove(0);

                    // Only the head is posted here. Each later purchase is posted by
                    // ConsumeHandler when a consume finishes, so if no consume finishes, the rest
                    // stay queued.
                    GameActivity.instance.runOnRenderThread(new PurchasePaidTask(owner, firstPurchase));
                }
            }
        }
    }
}
