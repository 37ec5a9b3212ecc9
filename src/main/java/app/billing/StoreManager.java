/*
 * Gives the game engine one entry point for ads and in-app billing. Calls that change ad views are
 * wrapped in task objects and posted to the UI thread, while load-state queries read AdManager
 * directly. All of them null-check adManager, because disposeBilling clears it. Billing starts
 * with initBilling binding to the Play Store billing service. SetupHandler then records setupState
 * and queries owned purchases, and InventoryHandler and ConsumeHandler hand those to the engine
 * one at a time. launchPurchase and consumePurchase work on the IabHelper directly, and their
 * results reach PurchaseHandler and ConsumeHandler, which post engine calls to the render thread.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import app.ads.AdManager;

import com.valberia.helper.EzAppUtils;
import com.valberia.popcandy.GameApp;
import com.valberia.render.GameActivity;

import iab.BillingServiceConnection;
import iab.ConsumeTask;
import iab.IabHelper;
import iab.IabResult;
import iab.OnConsumeFinishedListener;
import iab.OnIabPurchaseFinishedListener;
import iab.OnIabSetupFinishedListener;
import iab.Purchase;
import iab.QueryInventoryFinishedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class StoreManager {
    /**
     * This is the activity AdLoadTask hands to AdMobProvider; initBilling and disposeBilling take
     * their own activity argument instead.
     */
    final Activity activity;

    // Ad Manager
    AdManager adManager = null;

    // IAP
    IabHelper helper = null;

    // Product Queue
    List<Purchase> pendingPurchases = null;

    /**
     * Only 1 lets launchPurchase start a flow; 0 and -1 lead to different dialogs.
     */
    int setupState = -1; // -1 not set up, 0 setup failed, 1 helper is ready

    public static StoreManager instance = null;

    public StoreManager(Activity act) {
        activity = act;
        adManager = new AdManager();
    }

    public boolean isBannerLoaded(String key) {

        // After disposal this returns false instead of throwing.
        return adManager != null && adManager.isBannerLoaded(key);
    }

    public boolean isInterstitialLoaded(String key) {

        return adManager != null && adManager.isInterstitialLoaded(key);
    }

    public boolean isAnyAdShown() {

        return adManager != null && adManager.isShown();
    }

    public boolean isAdShown() {

        return isAnyAdShown();
    }

    public void setupAdProvider(String key, final String bannerUnitID, final String interstitialUnitID) {

        // Returns at once. The provider is built later on the UI thread, so the load checks report
        // false until it is registered and its first ads load.
        GameActivity.instance.runOnUiThread(new AdLoadTask(this, key, bannerUnitID, interstitialUnitID));
    }

    public void showTopBanner(String key) {

        if (adManager != null) {
            // The task reads adManager later and checks it again, as a disposeBilling in between
            // clears it.
            GameActivity.instance.runOnUiThread(new ShowTopBannerTask(this, key));
        }
    }

    public void showDefaultTopBanner() {

        // "admob" is the only key AdLoadTask registers.
        showTopBanner("admob");
    }

    public void showBottomBanner(String key) {

        if (adManager != null) {
            GameActivity.instance.runOnUiThread(new ShowBottomBannerTask(this, key));
        }
    }

    public void showDefaultBottomBanner() {

        showBottomBanner("admob");
    }

    public boolean showInterstitialIfLoaded() {

        boolean showed = false;
        // The flag is read now and read again in showInterstitial before the task is posted. The
        // result is true once the task is posted, not when the ad appears: a loaded ad gives true,
        // and an unregistered key gives false.
        if (isInterstitialLoaded("admob")) {
            showInterstitial("admob");
            showed = true;
        }
        return showed;
    }

    public boolean isDefaultInterstitialLoaded() {

        return isInterstitialLoaded("admob");
    }

    public void showInterstitial(String key) {

        // Nothing is posted for an unloaded or unknown key, so the request is dropped without
        // notice.
        if (isInterstitialLoaded(key)) {
            GameActivity.instance.runOnUiThread(new ShowInterstitialTask(this, key));
        }
    }

    public void hideAllAds() {

        if (adManager != null) {
            // HideAllAdsTask checks adManager again when it runs.
            GameActivity.instance.runOnUiThread(new HideAllAdsTask(this));

        }
    }

    public void hideAds() {

        hideAllAds();
    }

    public void pauseAds() {

        if (adManager != null) {
            // Pause, resume and destroy run on the caller's thread; they are not posted to the UI
            // thread like show and hide.
            adManager.pauseAll();
        }
    }

    public void resumeAds() {

        if (adManager != null) {
            adManager.resumeAll();
        }
    }

    public void destroyAds() {

        if (adManager != null) {
            // Providers stay registered and adManager stays set after this call.
            adManager.destroyAll();
        }
    }

    public void initBilling(Activity activity) {

        // If this check fails, no helper is created, setupState stays -1, and launchPurchase shows
        // dialog 1.
        if (EzAppUtils.isGoogleMarketExisted()) {
            helper = new IabHelper(activity);
            helper.checkNotDisposed();
            helper.debugLog = false;

            OnIabSetupFinishedListener setupListener = new SetupHandler(this);
            helper.checkNotDisposed();
            if (helper.setupDone) {
                throw new IllegalStateException("IAB helper is already set up.");
            }
            helper.logDebug("Starting in-app billing setup.");
            // The connection carries setupListener so the setup result reaches SetupHandler.
            helper.serviceConn = new BillingServiceConnection(helper, setupListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            if (!helper.context.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
                // The result arrives later through BillingServiceConnection and then SetupHandler.
                helper.context.bindService(intent, helper.serviceConn, Context.BIND_AUTO_CREATE);
            } else {
                // An empty service list means nothing can answer the bind, so SetupHandler is
                // called at once with a failure result and setupState becomes 0.
                setupListener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
            }
        }
    }

    /**
     * Clears adManager first, so posted ad tasks and ad queries turn into no-ops. It then unbinds,
     * clears the helper's fields and nulls helper, so every listener ignores late callbacks.
     * setupState and pendingPurchases keep their values; a later launchPurchase with state 1 finds
     * helper null and does nothing.
     */
    public void disposeBilling(Activity activity) {

        if (adManager != null) {
            adManager = null;
        }
        if (helper != null) {
            helper.logDebug("Disposing.");
            helper.setupDone = false;
            if (helper.serviceConn != null) {
                helper.logDebug("Unbinding from service.");
                if (helper.context != null) {
                    // unbindService is called only while a context remains.
                    helper.context.unbindService(helper.serviceConn);
                }
            }
            helper.disposed = true;
            helper.context = null;
            helper.serviceConn = null;
            helper.service = null;
            helper.purchaseFinishedListener = null;
            helper = null;
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Returns false after disposal, and otherwise whatever the helper returns.
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts a purchase of type "inapp" for purchaseId; itemName goes in the last argument of
     * getBuyIntent. Failures reach purchaseListener, which is PurchaseHandler, and it shows them
     * as a toast.
     */
    public void launchPurchase(String itemName, String purchaseId) {

        // State 0 (setup failed) shows dialog 2 and state -1 (not set up) shows dialog 1; nothing
        // is bought in either case.
        if (setupState == 1) {
            if (helper != null) {
                try {
                    // These checks and flagStartAsync report problems by throwing
                    // IllegalStateException, which the outer catch turns into a retry toast.
                    helper.checkNotDisposed();
                    helper.checkSetupDone("launchPurchaseFlow");
                    helper.flagStartAsync("launchPurchaseFlow");
                    if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
                        IabResult result = new IabResult(-1009, "Subscriptions are not available.");
                        helper.flagEndAsync();
                        if (purchaseListener != null) {
                            purchaseListener.onIabPurchaseFinished(result, null);
                        }
                    } else {
                        try {
                            helper.logDebug("Constructing buy intent for " + purchaseId + ", item type: inapp");
                            Bundle buyIntentBundle = helper.service.getBuyIntent(3,
                                    helper.context.getPackageName(), purchaseId, "inapp", itemName);
                            int response = helper.getResponseCodeFromBundle(buyIntentBundle);
                            // A nonzero response ends the async operation and reports "Unable to
                            // buy item" to the listener without opening any purchase screen.
                            if (response != 0) {
                                helper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
                                helper.flagEndAsync();
                                IabResult result = new IabResult(response, "Unable to buy item");
                                if (purchaseListener != null) {
                                    purchaseListener.onIabPurchaseFinished(result, null);
                                }
                            } else {
                                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                                helper.logDebug("Launching buy intent for " + purchaseId + ". Request code: 10001");
                                // The request code, listener and item type are stored on the
                                // helper before the purchase screen opens, as the outcome comes
                                // back later through handleActivityResult.
                                helper.requestCode = 10001;
                                helper.purchaseFinishedListener = purchaseListener;
                                helper.purchasingItemType = "inapp";
                                GameApp.instance.startIntentSenderForResult(pendingIntent.getIntentSender(), 10001,
                                        new Intent(), 0, 0, 0);
                            }
                        } catch (IntentSender.SendIntentException e) {
                            // Both catch blocks end the async operation and report a failure
                            // result to the listener, the same way as the nonzero-response path.
                            helper.logError("SendIntentException while launching purchase flow for sku " + purchaseId);
                            e.printStackTrace();
                            helper.flagEndAsync();
                            IabResult result = new IabResult(-1004, "Failed to send intent.");
                            if (purchaseListener != null) {
                                purchaseListener.onIabPurchaseFinished(result, null);
                            }
                        } catch (RemoteException e) {
                            helper.logError("RemoteException while launching purchase flow for sku " + purchaseId);
                            e.printStackTrace();
                            helper.flagEndAsync();
                            IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
                            if (purchaseListener != null) {
                                purchaseListener.onIabPurchaseFinished(result, null);
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    // Any IllegalStateException from the checks or flagStartAsync ends up here:
                    // the user sees a retry toast and flagEndAsync is called.
                    Toast.makeText(GameApp.instance, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
                    helper.flagEndAsync();
                }
            }
        } else {
            if (setupState == 0) {
                GameApp.instance.showDialog(2);
            } else {
                GameApp.instance.showDialog(1);
            }
        }
    }

    /**
     * Rebuilds the Purchase from the JSON and signature the engine received in its paid callback
     * and consumes it on a new thread. The result goes to consumeListener, which reports the
     * purchase as shipped and moves on to the next queued purchase. Malformed JSON is only
     * printed: nothing is consumed, and the queue does not advance.
     */
    public void consumePurchase(String purchaseJson, String signature) {

        if (helper != null) {
            try {
                Purchase p = new Purchase("inapp", purchaseJson, signature);
                helper.checkNotDisposed();
                helper.checkSetupDone("consume");
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(p);
                // new Handler() binds to the calling thread's Looper, so this method must be
                // called on a thread that has one.
                Handler handler = new Handler();
                helper.flagStartAsync("consume");
                new Thread(new ConsumeTask(helper, purchases, consumeListener, handler, null)).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                helper.flagEndAsync();
            }
        }
    }

    /**
     * Field initializers run before the constructor body, and each handler only stores this, so
     * all three listeners exist before initBilling can be called.
     */
    QueryInventoryFinishedListener inventoryListener = new InventoryHandler(this);
    OnIabPurchaseFinishedListener purchaseListener = new PurchaseHandler(this);
    OnConsumeFinishedListener consumeListener = new ConsumeHandler(this);
}
