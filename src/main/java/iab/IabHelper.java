/*
 * Holds the billing connection's shared state and its checks. Setup must finish before operations
 * run, and disposal blocks further use. flagStartAsync and flagEndAsync bracket each asynchronous
 * operation, so starting a second one throws while the first is running. The helper also turns
 * store bundles and codes into numbers and text, and it finishes a purchase flow by parsing the
 * buy screen's result into a Purchase and an IabResult for the purchase listener.
 */
package iab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * State of the in-app billing (API 3) connection, shared by the setup, inventory, purchase and
 * consume operations; only one asynchronous operation runs at a time.
 */
public final class IabHelper {
    public boolean debugLog = false;
    public boolean setupDone = false;
    public boolean disposed = false;
    public boolean subscriptionsSupported = false;

    public Context context;
    public ServiceConnection serviceConn = null;
    public IInAppBillingService service = null;

    // The purchase flow in progress: its listener, request code and item type.
    public OnIabPurchaseFinishedListener purchaseFinishedListener = null;
    public int requestCode;
    public String purchasingItemType;

    private boolean asyncInProgress = false;
    private String asyncOperation = "";

    public IabHelper(Context ctx) {
        // Keeping the application context means the helper holds no reference to the context
        // passed in.
        context = ctx.getApplicationContext();
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    public synchronized void flagStartAsync(String operation) {
        // Both flag methods are synchronized, so two threads cannot both see no operation running
        // and start at once.
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    public synchronized void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        // Ending clears the flag even when no operation was started.
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String msg) {
        if (debugLog) {
            Log.d("IabHelper", msg);
        }
    }

    public void logError(String msg) {
        Log.e("IabHelper", "In-app billing error: " + msg);
    }

    /** A missing response code means OK. */
    public int getResponseCodeFromBundle(Bundle bundle) {
        // A null bundle also counts as OK.
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            // A Long code is narrowed to int.
            return (int) ((Long) code).longValue();
        }
        logError("Unexpected type for bundle response code: " + code.getClass().getName());
        // Any other type is logged and thrown as a broken response.
        throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
    }

    public static String getResponseDesc(int code) {
        // Non-negative codes are the store's responses, and negative ones are the helper's own,
        // such as -1001 for a remote exception.
        switch (code) {
            case 0: return "OK";
            case 1: return "User canceled";
            case 2: return "Service unavailable";
            case 3: return "Billing unavailable";
            case 4: return "Item unavailable";
            case 5: return "Developer error";
            case 6: return "Error";
            case 7: return "Item already owned";
            case 8: return "Item not owned";
            case -1001: return "Remote exception";
            case -1002: return "Bad response received";
            case -1004: return "Send intent failed";
            case -1005: return "User cancelled";
            case -1006: return "Unknown purchase response";
            case -1008: return "Missing purchase data";
            case -1009: return "Subscriptions not available";
            default: return "Unknown response code " + code;
        }
    }

    /**
     * Takes the buy screen's result when its request code is the purchase flow's, and reports the
     * purchase, or the failure, to the purchase listener.
     */
    public boolean handleActivityResult(int code, int resultCode, Intent data) {
        // Results for other request codes are left to the caller, which gets false.
        if (code != requestCode) return false;
        checkNotDisposed();
        checkSetupDone("handleActivityResult");
        // The flag is released before the listener runs, so the listener may start the next
        // operation, such as a consume.
        flagEndAsync();

        // A null intent gives response 0 and no data, which leads to -1008 below when the result
        // code is OK.
        int response = data == null ? 0 : getResponseCodeFromBundle(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        IabResult result;
        Purchase purchase = null;
        // The result code is checked before the response code, so a cancel reports -1005 even if
        // the bundle holds an error.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(-1005, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(-1006, "Unknown purchase response.");
        } else if (response != 0) {
            result = new IabResult(response, "Problem purchasing item.");
        } else if (purchaseData == null || signature == null) {
            // For example, RESULT_OK with response 0 but no signature ends here with a null
            // purchase.
            result = new IabResult(-1008, "The store returned no purchase data.");
        } else {
            try {
                // Only malformed purchase JSON fails here, giving -1002, while a missing productId
                // or token becomes an empty string.
                purchase = new Purchase(purchasingItemType, purchaseData, signature);
                result = new IabResult(0, "Success.");
            } catch (JSONException e) {
                logError("Failed to parse purchase data: " + purchaseData);
                result = new IabResult(-1002, "Failed to parse purchase data.");
            }
        }
        // Without a listener the result is dropped, but true is still returned because the request
        // code matched.
        if (purchaseFinishedListener != null) {
            purchaseFinishedListener.onIabPurchaseFinished(result, purchase);
        }
        return true;
    }
}
