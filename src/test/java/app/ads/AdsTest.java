/*
 * Robolectric tests for the ad layer reached through EzAppUtils. They check that an AdMob setup
 * becomes available only after the main looper runs, and that a banner moves between the top and
 * bottom containers. They also check that clicks are logged, that the interstitial reloads after
 * it is dismissed, and that disposing billing stops a banner posted from another thread. Other
 * vendors and empty unit ids are ignored.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import analytics.StoredEvents;
import app.billing.StoreManager;
import com.valberia.helper.EzAppUtils;
import com.valberia.popcandy.GameApp;
import com.valberia.popcandy.GameHost;
import com.valberia.popcandy.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void admobBannersAndInterstitial() throws Exception {
        GameApp app = GameHost.start();
        ViewGroup top = app.findViewById(R.id.ad_layout_top);
        ViewGroup bottom = app.findViewById(R.id.ad_layout_bottom);
        EzAppUtils.initAdVender("admob", "banner-unit", "interstitial-unit");
        assertFalse(EzAppUtils.hasBannerAvailable("admob"));
        // Banner and interstitial availability appears only after queued main-thread work runs, so
        // the check just above must still be false.
        GameHost.idle();
        assertTrue(EzAppUtils.hasBannerAvailable("admob"));
        assertTrue(EzAppUtils.hasInterstitialAvailable("admob"));
        assertTrue(EzAppUtils.isFullAdReady());

        EzAppUtils.showAdTop();
        assertEquals(1, top.getChildCount());
        assertTrue(EzAppUtils.hasBannerShown());
        EzAppUtils.showAdBottom();
        // Showing at the bottom removes the banner from the top container, so only one position
        // holds it at a time.
        assertEquals(0, top.getChildCount());
        assertEquals(1, bottom.getChildCount());
        // This click is the source of the single ad_click tag asserted further down.
        bottom.getChildAt(0).performClick();
        EzAppUtils.hideAd();
        assertEquals(0, bottom.getChildCount());
        assertFalse(EzAppUtils.isAdShown());

        assertTrue(EzAppUtils.showFullAd());
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        interstitial.dismiss();
        GameHost.idle();
        // Dismissing the interstitial is expected to queue a reload, seen once the looper idles.
        assertTrue(EzAppUtils.isFullAdReady());
        assertEquals(Arrays.asList("ad_click"), StoredEvents.tags(app));

        // The game thread posts a banner that runs only after billing is disposed.
        Thread game = new Thread(EzAppUtils::showAdTop);
        game.start();
        game.join();
        StoreManager.instance.disposeBilling(app);
        // Idling runs the banner post only now, after disposal, so nothing is added to the top
        // container and AdMob is no longer available.
        GameHost.idle();
        assertEquals(0, top.getChildCount());
        assertFalse(EzAppUtils.hasBannerAvailable("admob"));
    }

    @Test
    public void otherVendorsOrEmptyUnitsRegisterNothing() throws Exception {
        GameHost.start();
        // An empty banner unit and an unknown vendor register nothing; only the third call, with
        // both units set, registers AdMob.
        EzAppUtils.initAdVender("admob", "", "interstitial-unit");
        EzAppUtils.initAdVender("youmi", "banner-unit", "interstitial-unit");
        EzAppUtils.initAdVender("admob", "banner-unit", "interstitial-unit");
        EzAppUtils.showBannerAtTop("youmi");
        GameHost.idle();
        assertFalse(EzAppUtils.hasBannerAvailable("youmi"));
        assertFalse(EzAppUtils.hasBannerShown());
        assertTrue(EzAppUtils.hasBannerAvailable("admob"));
    }
}
