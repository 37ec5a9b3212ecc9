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

        // adManager may have been cleared after posting.
        if (owner.adManager != null) {
            owner.adManager.showInterstitial(name);
        }
    }
}
