package app.billing;

/**
 * Shows the interstitial on the UI thread.
 */
final class ShowInterstitialTask implements Runnable {

    final StoreManager owner;

    private final String name;
    ShowInterstitialTask(StoreManager owner, String key) {
        this.owner = owner;
        name = key;
    }

    @Override
    public final void run() {

        // Throws if adManager was cleared after posting.
        owner.adManager.showInterstitial(name);
    }
}
