/*
 * Records the billing setup result in StoreManager.setupState, which launchPurchase checks before
 * starting a flow. On success, while the helper still exists, it starts a query for owned
 * purchases on a new thread and passes owner.inventoryListener, which is an InventoryHandler. A
 * failed setup sets the state to 0 and queries nothing.
 */
package app.billing;

import android.os.Handler;

import iab.IabResult;
import iab.OnIabSetupFinishedListener;
import iab.QueryInventoryTask;

final class SetupHandler implements OnIabSetupFinishedListener {

    final StoreManager owner;

    SetupHandler(StoreManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {

        if (!result.isSuccess()) {
            owner.setupState = 0;
        } else if (owner.helper != null) {
            owner.setupState = 1;
            try {
                // Query the inventory asynchronously to pick up owned purchases
                Handler handler = new Handler();
                owner.helper.checkNotDisposed();
                owner.helper.checkSetupDone("queryInventory");
                owner.helper.flagStartAsync("refresh inventory");
                new Thread(new QueryInventoryTask(owner.helper, true, null, owner.inventoryListener, handler)).start();
            } catch (IllegalStateException e) {
                // If a helper check throws, the query is skipped and flagEndAsync is called;
                // setupState stays 1.
                owner.helper.flagEndAsync();
            }
        }
    }
}
