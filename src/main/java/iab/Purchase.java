package iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it: its raw JSON and signature, with the product id and
 * purchase token read from the JSON.
 */
public final class Purchase {
    public final String itemType;
    public final String originalJson;
    public final String signature;
    public final String sku;
    public final String token;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = json;
        this.signature = signature;
        JSONObject data = new JSONObject(json);
        // Missing fields read as empty strings, not null; only malformed JSON throws.
        sku = data.optString("productId");
        token = data.optString("purchaseToken");
    }
}
