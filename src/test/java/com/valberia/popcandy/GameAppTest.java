/*
 * Robolectric tests for the game activity and the platform features the engine calls through
 * EzAppUtils. They cover the start-up layout and splash, the toast and gift-card dialog, and the
 * update, rate, web and share intents with the analytics tags they log. They also cover package,
 * version and cache-path queries, device id lookup and the app signature hash. Results come from
 * Robolectric shadows, engineCalls and StoredEvents.
 */
package com.valberia.popcandy;

import static com.valberia.popcandy.GameHost.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import analytics.StoredEvents;
import app.billing.SignatureHelper;
import app.billing.StoreManager;
import com.android.vending.billing.StoreApp;
import com.valberia.helper.EzAppUtils;
import com.valberia.helper.ShadowEzAppUtils;
import com.valberia.render.GameGLSurfaceView;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

    @Test
    public void startShowsTheGameViewAndTheRunningSplash() throws Exception {
        // The StoreManager from before start is kept to check that start creates a new instance.
        StoreManager before = StoreManager.instance;
        GameApp app = GameHost.start();
        assertTrue(app.findViewById(R.id.game_view) instanceof GameGLSurfaceView);
        // The splash animation is expected to be running straight after start, until clearLoading
        // hides it.
        assertTrue(((AnimationDrawable) app.findViewById(R.id.loadingImageView).getBackground()).isRunning());
        assertEquals(View.VISIBLE, app.findViewById(R.id.loadingTextView).getVisibility());
        assertEquals(0, ((ViewGroup) app.findViewById(R.id.ad_layout_top)).getChildCount());
        assertEquals(0, ((ViewGroup) app.findViewById(R.id.ad_layout_bottom)).getChildCount());
        assertTrue(app.findViewById(R.id.textField) instanceof EditText);
        assertNotNull(StoreManager.instance);
        assertNotSame(before, StoreManager.instance);
    }

    @Test
    public void clearLoadingHidesTheSplash() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.clearLoading();
        assertEquals(View.GONE, app.findViewById(R.id.loadingImageView).getVisibility());
        assertEquals(View.GONE, app.findViewById(R.id.loadingTextView).getVisibility());
    }

    @Test
    public void showMsgToasts() throws Exception {
        GameHost.start();
        EzAppUtils.showMsg("Level up!");
        assertEquals("Level up!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftCardKeyGoesToTheEngineOnTheRenderThread() throws Exception {
        GameHost.start();
        EzAppUtils.showGiftCardDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText("GIFT-42");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click is handled on the main looper, and the key is then queued to the render
        // thread, so both must run before the engine call is visible.
        GameHost.idle();
        GameHost.renderThread();
        assertEquals(Arrays.asList(Arrays.asList("GIFT-42")), engineCalls("onGiftCardKey"));
        // The engine is expected to receive the key on a thread whose name starts with GLThread,
        // not on the UI thread.
        assertTrue(ShadowEzAppUtils.lastThread.startsWith("GLThread"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // After submitting, a progress dialog stays up until onGiftCardWorkDone is called.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        EzAppUtils.onGiftCardWorkDone();
        assertFalse(progress.isShowing());
    }

    @Test
    public void giftCardCancelClosesTheDialog() throws Exception {
        GameHost.start();
        EzAppUtils.showGiftCardDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.idle();
        assertFalse(dialog.isShowing());
        GameHost.renderThread();
        assertTrue(engineCalls("onGiftCardKey").isEmpty());
    }

    @Test
    public void updateOpensTheStoreOrTheBrowserAndLogs() throws Exception {
        GameApp app = GameHost.start();
        // With true, the argument is a package name and the positive button opens its market
        // details URI; with false below, it is a URL opened in a browser view intent.
        EzAppUtils.showUpdateDialog("com.valberia.popcandy", true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        assertEquals("market://details?id=com.valberia.popcandy", shadowOf(app).getNextStartedActivity().getDataString());

        EzAppUtils.showUpdateDialog("https://example.org/popcandy.apk", false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/popcandy.apk", web.getDataString());
        // Each accepted update logs one app_update tag.
        assertEquals(Arrays.asList("app_update", "app_update"), StoredEvents.tags(app));
    }

    @Test
    public void rateOpensTheStorePageAndLogs() throws Exception {
        GameApp app = GameHost.start();
        // Rating uses the given package name, not this app's package.
        EzAppUtils.rate("com.example.other");
        assertEquals("market://details?id=com.example.other", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("app_rate"), StoredEvents.tags(app));
    }

    @Test
    public void invokeURLOnWebOpensTheUrl() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.invokeURLOnWeb("https://example.org/news");
        assertEquals("https://example.org/news", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareOffersTheTextAndLogs() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.share("Pop Candy", "I scored 900!");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share subject is the given title with the "I Love This Game: " prefix added; the
        // text is passed unchanged.
        assertEquals("I Love This Game: Pop Candy", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I scored 900!", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("app_share"), StoredEvents.tags(app));
    }

    @Test
    public void packageAndDeviceQueries() throws Exception {
        GameApp app = GameHost.start();
        assertTrue(EzAppUtils.isGameInstalled("com.valberia.popcandy"));
        assertFalse(EzAppUtils.isGameInstalled("com.example.absent"));
        // The store check is expected to be false until the store app is installed, even though it
        // is installed here without the billing service.
        assertFalse(EzAppUtils.isGoogleMarketExisted());
        StoreApp.install(RuntimeEnvironment.getApplication(), false);
        assertTrue(EzAppUtils.isGoogleMarketExisted());
        assertEquals(1, EzAppUtils.getGameVersion());
        assertTrue(EzAppUtils.getCachePath().endsWith("/"));
        // The cache path is the cache directory's absolute path with a trailing slash added.
        assertEquals(app.getCacheDir().getAbsolutePath() + "/", EzAppUtils.getCachePath());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // With the phone permission granted and ANDROID_ID set, getIMEI is expected to return the
        // Android ID value.
        assertEquals("a1b2c3", EzAppUtils.getIMEI());

        byte[] certificate = {1, 2, 3, 4};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.valberia.popcandy").signatures =
                new Signature[] {new Signature(certificate)};
        // The expected hash is the Base64 text, in DEFAULT mode, of the SHA digest of the
        // package's first signing certificate, so it ends with the newline that DEFAULT mode adds.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate), Base64.DEFAULT);
        assertEquals(expected, SignatureHelper.getSignatureHash());
    }
}
