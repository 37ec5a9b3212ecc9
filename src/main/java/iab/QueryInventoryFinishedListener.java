package iab;

/**
 * Told of the owned purchases (and SKU details when asked) once an inventory query finishes.
 */
public interface QueryInventoryFinishedListener {
    /**
     * Receives the inventory gathered so far, even when the result is an error.
     */
    void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
