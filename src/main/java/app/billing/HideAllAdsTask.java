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

        // Throws if adManager was cleared after posting.
        owner.adManager.hideAll();
    }
}
