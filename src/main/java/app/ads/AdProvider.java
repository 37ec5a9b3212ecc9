/*
 * Base type for ad networks. It holds the activity and key and requires banner, interstitial and
 * load-state methods. Pause, resume and destroy are no-ops, left for subclasses that need
 * lifecycle handling.
 */
package app.ads;

import android.app.Activity;

public abstract class AdProvider {
    protected final Activity activity;
    protected final String adUnitName;

    public AdProvider(final Activity act, String adUnitKey) {
        activity = act;
        adUnitName = adUnitKey;
    }

    public abstract boolean isBannerLoaded();

    public abstract boolean isInterstitialLoaded();

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }

    public abstract void showTopBanner();

    public abstract void showBottomBanner();

    public abstract void hideBanner();

    public abstract void showInterstitial();
}
