package app.billing;

/**
 * Hides all banners on the UI thread.
 */
final class HideAllAdsTask implements Runnable {

    final StoreManager owner;

    HideAllAdsTask(StoreManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {

        // adManager may have been cleared after posting.
        if (owner.adManager != null) {
            owner.adManager.hideAll();
        }
    }
}
