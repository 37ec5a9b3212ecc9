package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener (not served by the registries): ad events, each a no-op
 * unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
