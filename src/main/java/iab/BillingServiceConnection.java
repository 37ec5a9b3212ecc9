/*
 * Finishes billing setup once the service binds. It stores the service stub on the helper, checks
 * in-app support and then subscription support, and marks setup done. It then reports one result
 * to the listener: the store's failure code, -1001 on a remote error, or 0 on success.
 */
package iab;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Connection to the store's billing service: once bound, asks whether in-app billing (API 3) and
 * subscriptions are supported and reports the setup's outcome to the listener.
 */
public final class BillingServiceConnection implements ServiceConnection {
    private final IabHelper helper;
    private final OnIabSetupFinishedListener listener;

    public BillingServiceConnection(IabHelper helper, OnIabSetupFinishedListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A helper disposed before the bind completed gets no stub, and the listener hears
        // nothing.
        if (helper.disposed) return;
        helper.logDebug("Billing service connected.");
        helper.service = IInAppBillingService.Stub.asInterface(binder);
        String packageName = helper.context.getPackageName();
        try {
            int response = helper.service.isBillingSupported(3, packageName, "inapp");
            // Without in-app support, setupDone stays false and subscriptions are never checked.
            if (response != 0) {
                listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                return;
            }
            // Subscription support is only recorded, so a non-zero answer does not fail setup.
            helper.subscriptionsSupported = helper.service.isBillingSupported(3, packageName, "subs") == 0;
            helper.setupDone = true;
        } catch (RemoteException e) {
            listener.onIabSetupFinished(new IabResult(-1001, "RemoteException while setting up in-app billing."));
            return;
        }
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        helper.logDebug("Billing service disconnected.");
        // Clearing the stub leaves setupDone as it was.
        helper.service = null;
    }
}
