package iab;

/**
 * Told of each purchase's outcome once a consume finishes.
 */
public interface OnConsumeFinishedListener {
    /**
     * Called once per purchase, in the order the purchases were given.
     */
    void onConsumeFinished(Purchase purchase, IabResult result);
}
