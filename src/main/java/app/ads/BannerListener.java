/*
 * Receives banner callbacks for one AdMobProvider and writes each load result into its
 * bannerLoaded flag, which AdManager.isBannerLoaded reports. A click that leaves the app is logged
 * as an "ad_click" event; the other callbacks only call the superclass.
 */
package app.ads;

import com.valberia.render.GameActivity;
import com.google.android.gms.ads.AdListener;

import game.GameAgent;

/**
 * Callback on banner listener
 */
final class BannerListener extends AdListener {

    final AdMobProvider owner;

    BannerListener(AdMobProvider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {

        super.onAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {

        super.onAdFailedToLoad(errorCode);
        owner.bannerLoaded = false;
    }

    @Override
    public final void onAdLeftApplication() {

        super.onAdLeftApplication();
        GameAgent.onEvent(GameActivity.instance, "ad_click");

    }

    @Override
    public final void onAdLoaded() {

        super.onAdLoaded();
        owner.bannerLoaded = true;
    }

    @Override
    public final void onAdOpened() {

        super.onAdOpened();
    }
}
