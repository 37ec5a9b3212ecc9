/*
 * Robolectric tests for in-app billing against a fake store app and service. A test installs the
 * store, starts the game, makes some SKUs already owned, starts billing and waits for setup. It
 * then checks what reaches the engine through engineCalls and ShadowEzAppUtils, and which dialogs
 * and toasts appear. Covered paths are setup with owned purchases, a missing store app or billing
 * service, a paid or cancelled purchase, a second purchase while one is running, and shipping,
 * which consumes a purchase before handing on the next.
 */
package app.billing;

import static com.valberia.popcandy.GameHost.engineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.StoreApp;
import com.valberia.helper.EzAppUtils;
import com.valberia.helper.ShadowEzAppUtils;
import com.valberia.popcandy.GameApp;
import com.valberia.popcandy.GameHost;
import com.valberia.popcandy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String PACKAGE = "com.valberia.popcandy";

    private InAppBillingService store;
    /**
     * Each entry is the pair returned by store.pay: purchase data at index 0 and signature at
     * index 1, in purchase order.
     */
    private final List<String[]> owned = new ArrayList<String[]>();

    /** Starts the game on a device with the store app and its service, owning the skus, and sets billing up. */
    private GameApp startWithBilling(String... skus) throws Exception {
        // The second argument installs the billing service along with the store app; the tests
        // without it pass false.
        store = StoreApp.install(RuntimeEnvironment.getApplication(), true);
        GameApp app = GameHost.start();
        for (String sku : skus) {
            // The SKUs are paid for before initService, so setup finds them as already owned.
            owned.add(store.pay(PACKAGE, sku, "owned"));
        }
        EzAppUtils.initService();
        // Setup is treated as finished once pendingPurchases is set, so tests do not start before
        // the owned purchases have been read.
        GameHost.until(() -> StoreManager.instance.pendingPurchases != null);
        return app;
    }

    private static List<Object> call(String[] purchase) {
        // The engine records its arguments as a list, so a purchase is turned into the data and
        // signature list it is compared with.
        return Arrays.asList(purchase[0], purchase[1]);
    }

    private static void assertDialog(int titleId) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(titleId), shadowOf(dialog).getTitle());
    }

    @Test
    public void setupHandsOwnedPurchasesToTheEngineOneAtATime() throws Exception {
        startWithBilling("gems_100", "gems_500");
        assertTrue(StoreManager.instance.helper.setupDone);
        GameHost.until(() -> !engineCalls("onIAPPaied").isEmpty());
        // Two SKUs are owned but only the first reaches the engine, because the next is handed on
        // only after a ship.
        assertEquals(Arrays.asList(call(owned.get(0))), engineCalls("onIAPPaied"));
    }

    @Test
    public void withoutTheStoreAppBillingIsNotSetUp() throws Exception {
        GameHost.start();
        EzAppUtils.initService();
        GameHost.idle();
        // Without the store app, the helper is never created and a buy attempt shows the
        // cannot-connect dialog instead.
        assertNull(StoreManager.instance.helper);
        EzAppUtils.onIAPBuy("payload", "gems_100");
        assertDialog(R.string.cannot_connect_title);
    }

    @Test
    public void withoutTheBillingServiceSetupFails() throws Exception {
        StoreApp.install(RuntimeEnvironment.getApplication(), false);
        GameApp app = GameHost.start();
        EzAppUtils.initService();
        // With the store app present but no billing service, setupState is expected to be 0 and a
        // buy shows the billing-not-supported dialog.
        assertEquals(0, StoreManager.instance.setupState);
        EzAppUtils.onIAPBuy("payload", "gems_100");
        assertDialog(R.string.billing_not_supported_title);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameHost.idle();
        // The dialog's negative button opens the Google Play help page.
        assertEquals("https://support.google.com/googleplay/?hl=en-us", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void paidPurchaseReachesTheEngine() throws Exception {
        GameApp app = startWithBilling();
        EzAppUtils.onIAPBuy("payload-7", "gems_100");
        // The purchase flow is started with request code 10001, and the result below must come
        // back under the same code.
        assertEquals(10001, shadowOf(app).getLastIntentSenderRequest().requestCode);

        String[] paid = store.pay(PACKAGE, "gems_100", "payload-7");
        app.onActivityResult(10001, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", paid[0])
                .putExtra("INAPP_DATA_SIGNATURE", paid[1]));
        // The engine call is made on the render thread, so that thread's queue must run before the
        // check.
        GameHost.renderThread();
        assertEquals(Arrays.asList(call(paid)), engineCalls("onIAPPaied"));
    }

    @Test
    public void cancelledPurchaseShowsItsMessage() throws Exception {
        GameApp app = startWithBilling();
        EzAppUtils.onIAPBuy("payload", "gems_100");
        app.onActivityResult(10001, Activity.RESULT_CANCELED, null);
        // A cancelled result only shows a toast, and the engine gets no payment.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("User canceled."));
        GameHost.renderThread();
        assertTrue(engineCalls("onIAPPaied").isEmpty());
    }

    @Test
    public void secondPurchaseWhileOneRunsAsksToRetry() throws Exception {
        startWithBilling();
        EzAppUtils.onIAPBuy("payload", "gems_100");
        EzAppUtils.onIAPBuy("payload", "gems_500");
        // The first buy's flow is still waiting for its result, so the second is refused with a
        // retry toast.
        assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shipConsumesThenReportsThenHandsOnTheNextOwned() throws Exception {
        startWithBilling("gems_100", "gems_500");
        GameHost.until(() -> !engineCalls("onIAPPaied").isEmpty());
        EzAppUtils.onIAPShip(owned.get(0)[0], owned.get(0)[1]);
        GameHost.until(() -> engineCalls("onIAPPaied").size() == 2);
        List<Object> shipped = Arrays.asList("onIAPShipped", owned.get(0)[0], owned.get(0)[1]);
        List<Object> next = Arrays.asList("onIAPPaied", owned.get(1)[0], owned.get(1)[1]);
        // subList(1, 3) skips the first recorded call, the onIAPPaied for owned[0], and checks
        // that shipping reports onIAPShipped before handing on owned[1].
        assertEquals(Arrays.asList(shipped, next), ShadowEzAppUtils.calls.subList(1, 3));
        IInAppBillingService service = IInAppBillingService.Stub.asInterface(store.onBind(null));
        // After the ship, the service lists only the second purchase, which shows the first was
        // consumed.
        assertEquals(Arrays.asList(owned.get(1)[0]),
                service.getPurchases(3, PACKAGE, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST"));
    }
}
