package app.billing;

/**
 * Shows the bottom banner on the UI thread.
 */
final class ShowBottomBannerTask implements Runnable {

    final StoreManager owner;

    private final String name;

    ShowBottomBannerTask(StoreManager owner, String key) {
        this.owner = owner;
        name = key;
    }

    @Override
    public final void run() {

        // adManager may have been cleared after the task was posted.
        if (owner.adManager != null) {
            owner.adManager.showBottomBanner(name);
        }
    }
}
