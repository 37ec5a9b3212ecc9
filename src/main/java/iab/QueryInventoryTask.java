/*
 * Gathers the in-app purchases this package owns from the billing service, page by page, and
 * optionally the SKU details for those purchases plus any extra SKUs, into one Inventory. run
 * queries purchases first and asks for details only after that succeeds, so the first non-zero
 * response code ends the work. Remote and JSON failures become the codes -1001 and -1002.
 * Afterwards it clears the helper's async flag and posts the result to the listener through the
 * handler, unless the helper was disposed.
 */
package iab;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker that asks the billing service for the owned purchases, and for their SKU details (and
 * those of moreSkus) when asked; the result goes to the listener through the handler.
 */
public final class QueryInventoryTask implements Runnable {
    private final IabHelper helper;
    private final boolean querySkuDetails;
    private final List<String> moreSkus;
    private final QueryInventoryFinishedListener listener;
    private final Handler handler;

    public QueryInventoryTask(IabHelper helper, boolean querySkuDetails, List<String> moreSkus,
            QueryInventoryFinishedListener listener, Handler handler) {
        this.helper = helper;
        this.querySkuDetails = querySkuDetails;
        this.moreSkus = moreSkus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        Inventory inventory = new Inventory();
        IabResult result;
        try {
            int response = queryPurchases(inventory);
            // Details are asked for only when the purchase query returned 0, so a purchase failure
            // code is reported as it came and no detail call is made.
            if (response == 0 && querySkuDetails) {
                response = querySkuDetails(inventory);
            }
            result = new IabResult(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory.");
        } catch (RemoteException e) {
            // Only these two exception types are caught, so flagEndAsync below is reached after
            // either of them as well as on success.
            result = new IabResult(-1001, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
        }
        helper.flagEndAsync();
        // The lambda can only capture an effectively final variable, and result is assigned on
        // three paths, so it is copied here.
        final IabResult finished = result;
        // The disposed check runs on this thread before posting, so a listener can still be called
        // if disposal happens between the post and the handler running it.
        if (!helper.disposed && listener != null) {
            handler.post(() -> listener.onQueryInventoryFinished(finished, inventory));
        }
    }

    private int queryPurchases(Inventory inventory) throws RemoteException, JSONException {
        // A null token asks for the first page; each later page is asked for with the token the
        // previous page returned.
        String continueToken = null;
        do {
            Bundle owned = helper.service.getPurchases(3, helper.context.getPackageName(), "inapp", continueToken);
            int response = helper.getResponseCodeFromBundle(owned);
            // Returns on the first failed page; purchases from earlier pages stay in the
            // inventory, but run reports the whole refresh as an error.
            if (response != 0) return response;
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists are read as parallel, so the signature at index i belongs to the
            // purchase data at index i.
            for (int i = 0; i < data.size(); i++) {
                Purchase purchase = new Purchase("inapp", data.get(i), signatures.get(i));
                // Keyed by SKU, so a later purchase of the same SKU replaces an earlier one in the
                // map.
                inventory.purchaseMap.put(purchase.sku, purchase);
            }
            continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
        return 0;
    }

    private int querySkuDetails(Inventory inventory) throws RemoteException, JSONException {
        // Builds the union of owned SKUs and moreSkus without duplicates, e.g. owned [a] and
        // moreSkus [a, b] give [a, b].
        ArrayList<String> skus = new ArrayList<String>(inventory.purchaseMap.keySet());
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku)) skus.add(sku);
            }
        }
        // With nothing to ask about, no service call is made and success is returned, leaving
        // skuDetailsMap empty.
        if (skus.isEmpty()) return 0;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle details = helper.service.getSkuDetails(3, helper.context.getPackageName(), "inapp", query);
        int response = helper.getResponseCodeFromBundle(details);
        if (response != 0) return response;
        for (String json : details.getStringArrayList("DETAILS_LIST")) {
            // Each detail is stored as its raw JSON text, keyed by the productId field parsed from
            // it; a malformed entry throws JSONException, which run turns into -1002.
            inventory.skuDetailsMap.put(new JSONObject(json).getString("productId"), json);
        }
        return 0;
    }
}
