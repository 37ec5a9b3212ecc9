/*
 * Wraps one AdMob banner view and one interstitial, both created and sent a load request in the
 * constructor. The single banner view is moved between two host layouts taken from the activity.
 * Load state lives in two package-visible flags that BannerListener and InterstitialListener set
 * from their callbacks, so the load-state methods return whatever the last callback recorded.
 * Pause, resume and destroy act only on the banner view.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.valberia.popcandy.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("WeakerAccess")
public final class AdMobProvider extends AdProvider {
    private AdView bannerView = null;
    /**
     * Package-visible so InterstitialListener can request a new ad after a close or a failed load.
     */
    InterstitialAd interstitialAd = null;

    private ViewGroup topLayout = null;
    private ViewGroup bottomLayout = null;

    /**
     * Both start false and are changed by the listeners, not by the load calls here.
     */
    boolean bannerLoaded = false;
    boolean interstitialLoaded = false;

    public AdMobProvider(Activity activity, String key, final String bannerUnitID, final String interstitialUnitID) {
        super(activity, key);
        // Both layouts must exist in the activity's current content view, since show and hide use
        // them without null checks.
        topLayout = activity.findViewById(R.id.ad_layout_top);
        bottomLayout = activity.findViewById(R.id.ad_layout_bottom);

        bannerView = new AdView(activity);
        bannerView.setAdUnitId(bannerUnitID);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdListener(new BannerListener(this));
        bannerView.loadAd(new AdRequest.Builder().build());

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialUnitID);
        interstitialAd.setAdListener(new InterstitialListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public final boolean isBannerLoaded() {

        return bannerLoaded;
    }

    @Override
    public final boolean isInterstitialLoaded() {

        return interstitialLoaded;
    }

    @Override
    public final void pause() {

        bannerView.pause();
    }

    @Override
    public final void resume() {

        bannerView.resume();
    }

    @Override
    public final void destroy() {

        bannerView.destroy();
    }

    @Override
    public final void showTopBanner() {

        // A view can have only one parent, so the banner is detached first; otherwise addView
        // would throw when it moves between top and bottom.
        hideBanner();
        topLayout.addView(bannerView);
    }

    @Override
    public final void showBottomBanner() {

        hideBanner();
        bottomLayout.addView(bannerView);
    }

    @Override
    public final void hideBanner() {

        // Removing it from both layouts covers either position without tracking which one holds
        // the banner.
        if (bannerView.getParent() != null) {
            topLayout.removeView(bannerView);
            bottomLayout.removeView(bannerView);
        }
    }

    @Override
    public final void showInterstitial() {

        // Nothing happens unless the SDK reports the ad as loaded.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

}
