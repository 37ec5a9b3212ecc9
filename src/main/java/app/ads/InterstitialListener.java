/*
 * Keeps an AdMobProvider's interstitial flag current and requests a new interstitial after each
 * close or failed load. A click that leaves the app is logged as an event.
 */
package app.ads;

import com.valberia.render.GameActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import game.GameAgent;

/**
 * Callback on interstitial listener
 */
final class InterstitialListener extends AdListener {

    final AdMobProvider owner;

    InterstitialListener(AdMobProvider owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdClosed() {

        super.onAdClosed();
        // The flag is cleared before the reload because a shown interstitial is not shown again;
        // it turns true only when the next onAdLoaded arrives.
        owner.interstitialLoaded = false;
        owner.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {

        super.onAdFailedToLoad(errorCode);

        owner.interstitialLoaded = false;
        // A failed load requests a new ad straight away, so loading repeats until one succeeds.
        owner.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final void onAdLeftApplication() {

        super.onAdLeftApplication();
        GameAgent.onEvent(GameActivity.instance, "InterstitialAd_click");
    }

    @Override
    public final void onAdLoaded() {

        super.onAdLoaded();

        owner.interstitialLoaded = true;
    }

    @Override
    public final void onAdOpened() {

        super.onAdOpened();
    }
}
