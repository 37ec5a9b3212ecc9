/*
 * Handles the end of a consume. On success it reports the purchase to the engine as shipped on the
 * render thread; on failure it shows the error message as a toast. In both cases it then takes the
 * next entry from StoreManager.pendingPurchases and reports it as paid. This continues the
 * one-by-one walk through owned purchases that InventoryHandler starts.
 */
package app.billing;

import android.widget.Toast;

import com.valberia.popcandy.GameApp;
import com.valberia.render.GameActivity;

import iab.IabResult;
import iab.OnConsumeFinishedListener;
import iab.Purchase;

final class ConsumeHandler implements OnConsumeFinishedListener {

    final StoreManager owner;

    ConsumeHandler(StoreManager owner) {
        this.owner = owner;
    }


    @Override
    public final void onConsumeFinished(Purchase purchase, IabResult result) {

        // A null helper means billing was disposed, so the callback does nothing, not even the
        // queue step.
        if (owner.helper == null) return;

        if (result.isSuccess()) {
            GameActivity.instance.runOnRenderThread(new ShipPurchaseTask(this, purchase));
        } else {
            Toast.makeText(GameApp.instance, result.message, Toast.LENGTH_LONG).show();
        }

        // Continue with the next owned purchase found by the inventory query
        if (owner.pendingPurchases != null && !owner.pendingPurchases.isEmpty()) {
            // Taking and removing the head keeps the queue order and sends each purchase once.
            Purchase nextPurchase = owner.pendingPurchases.get(0);
            owner.pendingPurchases.remove(0);
            GameActivity.instance.runOnRenderThread(new PurchasePaidTask(owner, nextPurchase));
        }
    }
}
