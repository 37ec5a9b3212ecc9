/*
 * Consumes the given purchases one after another on the calling thread and collects one result for
 * each. It then ends the helper's async operation and posts a single task to the handler. That
 * task hands each purchase with its result to the listener.
 */
package iab;

import android.os.Handler;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker that consumes each purchase at the billing service; each outcome goes to the listener
 * through the handler, and into results when a list is given.
 */
public final class ConsumeTask implements Runnable {
    private final IabHelper helper;
    private final List<Purchase> purchases;
    private final OnConsumeFinishedListener listener;
    private final Handler handler;
    private final List<IabResult> results;

    public ConsumeTask(IabHelper helper, List<Purchase> purchases, OnConsumeFinishedListener listener,
            Handler handler, List<IabResult> results) {
        this.helper = helper;
        this.purchases = purchases;
        this.listener = listener;
        this.handler = handler;
        this.results = results != null ? results : new ArrayList<IabResult>();
    }

    @Override
    public void run() {
        for (Purchase purchase : purchases) {
            results.add(consume(purchase));
        }
        // The async flag is cleared before the callback is posted, so the listener can start
        // another operation.
        helper.flagEndAsync();
        // When the helper was disposed or no listener was given, the results are only collected.
        if (!helper.disposed && listener != null) {
            handler.post(() -> {
                for (int i = 0; i < purchases.size(); i++) {
                    listener.onConsumeFinished(purchases.get(i), results.get(i));
                }
            });
        }
    }

    private IabResult consume(Purchase purchase) {
        try {
            int response = helper.service.consumePurchase(3, helper.context.getPackageName(), purchase.token);
            // The message names the product, for example "Consumed" plus the sku for response 0
            // and "Error consuming" plus the sku otherwise.
            return new IabResult(response, (response == 0 ? "Consumed " : "Error consuming ") + purchase.sku + ".");
        } catch (RemoteException e) {
            return new IabResult(-1001, "Remote exception while consuming " + purchase.sku + ".");
        }
    }
}
