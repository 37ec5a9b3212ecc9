/*
 * Tests the offer wall and the user id it sends. On resume, GameApp gives OfferWallManager
 * settings whose user id is the one saved in the SponsorPay preferences. freeCoins starts
 * OfferWallActivity for a result and logs an analytics event. UserIdProvider builds the id from
 * the device's usable ids, and device() sets those ids on the Robolectric application.
 */
package offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import analytics.StoredEvents;
import com.sponsorpay.sdk.android.publisher.OfferWallActivity;
import com.valberia.helper.EzAppUtils;
import com.valberia.popcandy.GameApp;
import com.valberia.popcandy.GameHost;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;

import userid.DeviceInfo;
import userid.Hashing;
import userid.UserIdProvider;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

    /**
     * Returns the saved generated user id, or null if none has been saved yet.
     */
    private static String storedUserId(Context context) {
        return context.getSharedPreferences("SponsorPayPublisherState", Context.MODE_PRIVATE)
                .getString("STATE_GENERATED_USERID_KEY", null);
    }

    @Test
    public void resumeStartsTheOfferWallWithOneGeneratedUserId() throws Exception {
        GameApp app = GameHost.start();
        String userId = OfferWallManager.getSettings().userId;
        // The id in the settings must be the one saved in preferences by the time start returns.
        assertEquals(storedUserId(app), userId);
        assertEquals("YOUR_APP_ID", OfferWallManager.getSettings().appId);
        // After a pause and resume the settings must keep the same id, so resuming reuses the
        // saved value rather than making a new one.
        app.onPause();
        app.onResume();
        assertEquals(userId, OfferWallManager.getSettings().userId);
    }

    @Test
    public void freeCoinsOpensTheOfferWallAndLogs() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.freeCoins();
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // The offer wall is started for a result with request code 255.
        assertEquals(255, started.requestCode);
        Intent intent = started.intent;
        assertEquals(OfferWallActivity.class.getName(), intent.getComponent().getClassName());
        // The token is computed again from the same app id and must match the extra, so
        // createCredentials must give the same token for the same id.
        assertEquals(OfferWallManager.createCredentials("YOUR_APP_ID").token,
                intent.getStringExtra("EXTRA_CREDENTIALS_TOKEN_KEY"));
        assertTrue(intent.getBooleanExtra("EXTRA_SHOULD_REMAIN_OPEN_KEY", false));
        // No currency name is passed, only the credentials and the stay-open flag.
        assertFalse(intent.hasExtra("EXTRA_CURRENCY_NAME_KEY"));
        // StoredEvents was reset in start, so this list holds only what freeCoins logged: exactly
        // one offer_wall event.
        assertEquals(Arrays.asList("offer_wall"), StoredEvents.tags(app));
    }

    /** The device with these ids, the phone permission granted. */
    private static Context device(String deviceId, String androidId, String macAddress) {
        Context context = RuntimeEnvironment.getApplication();
        // Without READ_PHONE_STATE the telephony device id could not be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // A new WifiInfo is set as the connection info first, so the MAC set on the next line goes
        // on the object that getConnectionInfo returns.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        shadowOf(wifi.getConnectionInfo()).setMacAddress(macAddress);
        return context;
    }

    @Test
    public void userIdJoinsTheUsableDeviceIdsInOrder() {
        Context context = device("358240051111110", "a1b2c3d4", "02:00:00:aa:bb:cc");
        // The three ids are joined in the order device id, Android id, MAC, with no separator, and
        // then hashed with SHA-1.
        String expected = Hashing.sha1("358240051111110a1b2c3d402:00:00:aa:bb:cc");
        assertEquals(expected, UserIdProvider.getUserId(context, new DeviceInfo(context)));
        // getUserId also saves its result, under the key that storedUserId reads.
        assertEquals(expected, storedUserId(context));
    }

    @Test
    public void userIdDropsTheExcludedAndZeroIdsAndFallsBackToRandom() {
        // The all-zero device id, this Android id and an empty MAC must all be dropped, leaving
        // nothing to hash.
        Context context = device("000", "9774d56d682e549c", "");
        String first = UserIdProvider.getUserId(context, new DeviceInfo(context));
        // Forty lowercase hex characters, the length of a SHA-1 hex digest.
        assertTrue(first.matches("[0-9a-f]{40}"));
        // Clearing the saved id makes the next call generate a new one. A different result shows
        // the fallback is random and not built from the device ids.
        context.getSharedPreferences("SponsorPayPublisherState", Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(first, UserIdProvider.getUserId(context, new DeviceInfo(context)));
    }
}
