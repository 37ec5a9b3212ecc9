/*
 * Receives the end of a purchase flow. On failure it shows the result message as a long toast; on
 * success it posts a GrantPurchaseTask, which hands the purchase to the engine on the render
 * thread. Callbacks after disposal, when helper is null, are ignored.
 */
package app.billing;

import android.widget.Toast;

import com.valberia.popcandy.GameApp;
import com.valberia.render.GameActivity;

import iab.IabResult;
import iab.OnIabPurchaseFinishedListener;
import iab.Purchase;

final class PurchaseHandler implements OnIabPurchaseFinishedListener {

    final StoreManager owner;

    PurchaseHandler(StoreManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onIabPurchaseFinished(IabResult result, Purchase purchase) {

        if (owner.helper == null) return;

        if (result.isFailure()) {
            // handle error
            Toast.makeText(GameApp.instance, result.message, Toast.LENGTH_LONG).show();
        } else {
            GameActivity.instance.runOnRenderThread(new GrantPurchaseTask(this, purchase));
        }
    }
}
