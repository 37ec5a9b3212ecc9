package iab;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Owned purchases by product id, and the SKU details (raw JSON) when they were asked for.
 */
public final class Inventory {
    /**
     * Insertion order is kept, so iteration follows the order purchases were added.
     */
    public final Map<String, Purchase> purchaseMap = new LinkedHashMap<String, Purchase>();
    public final Map<String, String> skuDetailsMap = new LinkedHashMap<String, String>();
}
