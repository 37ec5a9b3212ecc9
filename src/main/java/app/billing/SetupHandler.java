package app.billing;

import android.os.Handler;

import iab.IabHelper;
import iab.IabResult;
import iab.OnIabSetupFinishedListener;
import iab.QueryInventoryFinishedListener;
import iab.QueryInventoryTask;

final class SetupHandler implements OnIabSetupFinishedListener {

    final StoreManager owner;

    SetupHandler(StoreManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onIabSetupFinished(IabResult result) {

        // A failure is recorded as state 0 even when helper is null.
        if (!result.isSuccess()) {
            owner.setupState = 0;
        } else if (owner.helper != null) {
            owner.setupState = 1;
            try {
                // Query the inventory asynchronously to pick up owned purchases
                IabHelper iabHelper = owner.helper;
                QueryInventoryFinishedListener listener = owner.inventoryListener;
                Handler handler = new Handler();
                iabHelper.checkNotDisposed();
                iabHelper.checkSetupDone("queryInventory");
                iabHelper.flagStartAsync("refresh inventory");
                // The true argument also requests SKU details. The Handler here binds to the
                // current thread's Looper.
                new Thread(new QueryInventoryTask(iabHelper, true, null, listener, handler)).start();
            } catch (IllegalStateException e) {
                // Clears the async flag so later billing calls are not blocked.
                owner.helper.flagEndAsync();
            }
        }
    }
}
