package iab;

/**
 * Told once in-app billing setup has finished, successfully or not.
 */
public interface OnIabSetupFinishedListener {
    /**
     * A nonzero response, or -1001 after a remote exception, means setup failed.
     */
    void onIabSetupFinished(IabResult result);
}
