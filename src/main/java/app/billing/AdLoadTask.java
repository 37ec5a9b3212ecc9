/*
 * A Runnable that StoreManager.setupAdProvider posts so the provider, and the AdMobProvider views
 * it creates, are built on the UI thread.
 */
package app.billing;

import app.ads.AdMobProvider;

/**
 * Registers the requested ad provider on the UI thread.
 */
final class AdLoadTask implements Runnable {

    final StoreManager owner;

    private final String key;
    private final String bannerId;
    private final String interstitialId;

    AdLoadTask(StoreManager owner, String key, String bannerUnitID, String interstitialUnitID) {
        this.owner = owner;
        this.key = key;
        bannerId = bannerUnitID;
        interstitialId = interstitialUnitID;
    }

    @Override
    public final void run() {

        // A provider is registered only for the "admob" key with both unit IDs non-empty, and
        // always under the fixed key "admob"; with any other input nothing is added.
        if (key.equals("admob") && !bannerId.isEmpty() && !interstitialId.isEmpty()) {
            owner.adManager.addProvider("admob", new AdMobProvider(owner.activity, "admob", bannerId, interstitialId));
        } else if (key.equals("youmi") && !bannerId.isEmpty()) {
            if (!interstitialId.isEmpty()) {
            }
        }
    }
}
