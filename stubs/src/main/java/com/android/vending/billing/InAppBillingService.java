package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the store app's billing service. It holds the owned purchases and answers unpaid:
 * nothing is owned and the buy screen is never answered with a payment, until a test's own call
 * to {@link #pay} makes a purchase paid. Consuming removes the purchase.
 */
public final class InAppBillingService extends Service {

    /** Owned purchases by purchase token: the purchase data, its signature and the sku. */
    private final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

    /**
     * A test's own call: the store records sku as paid by packageName and owned until consumed.
     * Returns the purchase data and its signature, as the buy screen hands them back, then the sku.
     */
    public synchronized String[] pay(String packageName, String sku, String developerPayload) throws JSONException {
        String token = UUID.randomUUID().toString();
        JSONObject data = new JSONObject()
                .put("orderId", "order-" + token)
                .put("packageName", packageName)
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", developerPayload)
                .put("purchaseToken", token);
        String json = data.toString();
        // The signature is the JSON's hex hash code, where the store gives a Base64 RSA signature.
        String[] purchase = {json, Integer.toHexString(json.hashCode()), sku};
        owned.put(token, purchase);
        return purchase;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type) + "}");
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("DETAILS_LIST", details);
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Intent buy = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putParcelable("BUY_INTENT",
                    PendingIntent.getActivity(InAppBillingService.this, 0, buy, PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<String>();
            ArrayList<String> data = new ArrayList<String>();
            ArrayList<String> signatures = new ArrayList<String>();
            synchronized (InAppBillingService.this) {
                // Every owned purchase is listed whatever the type, with no continuation token,
                // unlike the store.
                for (String[] purchase : owned.values()) {
                    items.add(purchase[2]);
                    data.add(purchase[0]);
                    signatures.add(purchase[1]);
                }
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.this) {
                return owned.remove(purchaseToken) != null ? 0 : 8;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
