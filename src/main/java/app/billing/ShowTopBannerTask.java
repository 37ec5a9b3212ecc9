package app.billing;

/**
 * Shows the top banner on the UI thread.
 */
final class ShowTopBannerTask implements Runnable {

    final StoreManager owner;

    private final String name;

    ShowTopBannerTask(StoreManager owner, String key) {
        this.owner = owner;
        name = key;
    }

    @Override
    public final void run() {

        // Reads adManager when the task runs, as a disposal after posting clears it.
        if (owner.adManager != null) {
            owner.adManager.showTopBanner(name);
        }
    }
}
