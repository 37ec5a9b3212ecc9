package iab;

/**
 * Told of a purchase flow's outcome; the purchase is null when it failed.
 */
public interface OnIabPurchaseFinishedListener {
    /**
     * A failure carries its code, for example -1005 when the user cancels.
     */
    void onIabPurchaseFinished(IabResult result, Purchase purchase);
}
