/*
 * Robolectric tests that drive analytics through EzAppUtils and GameAgent and read back, through
 * StoredEvents, what the session tracker holds. They cover event tags and labels, level status and
 * duration, and money values stored as whole hundredths. They also cover rejection of bad input,
 * session continuity across a pause and resume, and crash capture that chains to the previous
 * uncaught-exception handler.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valberia.helper.EzAppUtils;
import com.valberia.popcandy.GameApp;
import com.valberia.popcandy.GameHost;

import game.GameAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.SessionIds;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Renders each stored level record as "name status" and adds " timed" when it has a positive
     * duration, e.g. "L1 1 timed;".
     */
    private static String levels(Context context) throws Exception {
        StringBuilder found = new StringBuilder();
        for (JSONObject level : StoredEvents.find(context, "level")) {
            found.append(level.getString("level")).append(' ').append(level.getInt("status"))
                    .append(level.has("duration") && level.getLong("duration") > 0 ? " timed" : "").append(';');
        }
        return found.toString();
    }

    @Test
    public void umengMsgStoresEventsAndLevelsReportStatusAndDuration() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.umengMsg("bonus");
        EzAppUtils.umengMsg("level_start", "L1");
        StoredEvents.flush();
        // The short sleep between a level start and its end gives the recorded duration a chance
        // to be above zero, which the " timed" check relies on.
        Thread.sleep(20);
        // The upper-case tag is still expected to be recorded as a level pass, with status 1; a
        // start is expected as 0 and a fail as -1.
        EzAppUtils.umengMsg("LEVEL_PASS", "L1");
        EzAppUtils.umengMsg("level_start", "L2");
        StoredEvents.flush();
        Thread.sleep(20);
        EzAppUtils.umengMsg("level_fail", "L2");
        EzAppUtils.umengMsg("chest", "gold");
        assertEquals(Arrays.asList("bonus", "level_start:L1", "LEVEL_PASS:L1", "level_start:L2", "level_fail:L2",
                "chest:gold"), StoredEvents.tags(app));
        assertEquals("L1 0;L1 1 timed;L2 0;L2 -1 timed;", levels(app));
    }

    @Test
    public void levelDurationOnlyWhenTheLevelEndsAsItStarted() throws Exception {
        GameApp app = GameHost.start();
        GameAgent.startLevel("L1");
        StoredEvents.flush();
        Thread.sleep(20);
        // A finish for L2 after a start of L1 is expected to store status 1 with no duration,
        // since the names differ.
        GameAgent.finishLevel("L2");
        assertEquals("L1 0;L2 1;", levels(app));
        AnalyticsFacade.getSessionTracker().trackEvent(app, "timed", null, 5000L);
        // An explicit duration passed to trackEvent is stored under "du" as given.
        assertEquals(5000L, StoredEvents.find(app, "timed").get(0).getLong("du"));
    }

    @Test
    public void buyPayAndUseStoreHundredthsWithTheLevel() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.umengMsg("level_start", "L3");
        EzAppUtils.umengBuy("gem", 5, 15);
        EzAppUtils.umengPay(5.5, 55, 1);
        EzAppUtils.umengUse("gem", 3, 50);
        JSONObject buy = StoredEvents.find(app, "buy").get(0);
        // Coin is amount times unit price in hundredths: 5 × 15 = 75, stored as 7500, and the
        // current level L3 is attached.
        assertEquals("gem 5 7500 L3", buy.get("item") + " " + buy.get("amount") + " " + buy.get("coin") + " " + buy.get("level"));
        JSONObject pay = StoredEvents.find(app, "pay").get(0);
        // Cash 5.5 becomes 550 and coin 55 becomes 5500; unlike buy and use, the pay coin is not
        // multiplied by an amount.
        assertEquals("550 5500 1 L3", pay.get("cash") + " " + pay.get("coin") + " " + pay.get("source") + " " + pay.get("level"));
        JSONObject use = StoredEvents.find(app, "use").get(0);
        // 3 × 50 = 150 coins, stored as 15000.
        assertEquals("gem 3 15000 L3", use.get("item") + " " + use.get("amount") + " " + use.get("coin") + " " + use.get("level"));

        // A second start in the same process keeps the level that this one started.
        Robolectric.buildActivity(GameApp.class).setup();
        // In double arithmetic, 1.15 × 100, 0.29 × 100 and 0.57 × 100 fall just below 115, 29 and
        // 57, so these calls check that the conversion does not truncate to 114, 28 or 56.
        EzAppUtils.umengPay(1.15, 0.29, 1);
        EzAppUtils.umengBuy("gem", 1, 0.57);
        EzAppUtils.umengUse("gem", 1, 0.57);
        pay = StoredEvents.find(app, "pay").get(1);
        assertEquals("115 29 L3", pay.get("cash") + " " + pay.get("coin") + " " + pay.opt("level"));
        assertEquals(57L, StoredEvents.find(app, "buy").get(1).getLong("coin"));
        assertEquals(57L, StoredEvents.find(app, "use").get(1).getLong("coin"));
    }

    @Test
    public void badInputIsOnlyLogged() throws Exception {
        GameApp app = GameHost.start();
        // Pay sources 0 and 100 are expected to be rejected and 1 and 99 accepted; negative
        // amounts, a blank item, a negative price, a blank level name and an empty label are all
        // expected to store nothing.
        GameAgent.pay(1, 10, 0);
        GameAgent.pay(1, 10, 100);
        GameAgent.pay(-1, 10, 5);
        GameAgent.buy("gem", -1, 15);
        GameAgent.buy(" ", 1, 15);
        GameAgent.use("gem", 1, -0.5);
        GameAgent.startLevel("  ");
        // A 65-character level name is rejected, while the 64-character one below is accepted.
        GameAgent.failLevel(new String(new char[65]).replace('\0', 'x'));
        EzAppUtils.umengMsg("chest", "");
        assertEquals(0, StoredEvents.find(app, "pay").size() + StoredEvents.find(app, "buy").size()
                + StoredEvents.find(app, "use").size() + StoredEvents.find(app, "level").size());
        assertTrue(StoredEvents.tags(app).isEmpty());

        GameAgent.pay(1, 10, 1);
        GameAgent.pay(1, 10, 99);
        GameAgent.finishLevel(new String(new char[64]).replace('\0', 'x'));
        assertEquals(2, StoredEvents.find(app, "pay").size());
        assertEquals(1, StoredEvents.find(app, "level").size());
    }

    @Test
    public void pauseStoresTheSessionAndKeepsTheLevel() throws Exception {
        GameApp app = GameHost.start();
        String session = SessionIds.getSessionId(app);
        EzAppUtils.umengMsg("level_start", "L4");
        app.onPause();
        StoredEvents.flush();
        // After onPause the tracker's buffer is expected to be empty, its events having moved to
        // persistence, where find still sees them.
        assertEquals(0, AnalyticsFacade.getSessionTracker().store.getEventCount());
        app.onResume();
        StoredEvents.flush();
        // A resume well within 30 seconds of the pause keeps the same session id.
        assertEquals(session, SessionIds.getSessionId(app));
        assertEquals(Arrays.asList("level_start:L4"), StoredEvents.tags(app));
        // The current level is also kept in the game's own preferences, so it survives a pause.
        assertEquals("L4", app.getSharedPreferences("game_state_file", Context.MODE_PRIVATE)
                .getString("stat_game_level", null));
    }

    @Test
    public void pauseWithoutItsResumeIsIgnored() throws Exception {
        GameApp app = GameHost.start();
        EzAppUtils.umengMsg("bonus");
        // Calling the agent's onPause directly, without the activity's pause and resume pairing,
        // is expected to leave the buffered event in place.
        GameAgent.onPause(app.getApplicationContext());
        StoredEvents.flush();
        assertEquals(1, AnalyticsFacade.getSessionTracker().store.getEventCount());
    }

    @Test
    public void crashIsStoredThenThePreviousHandlerRuns() throws Exception {
        List<Throwable> previous = new ArrayList<Throwable>();
        // The previous default handler is installed before start, so the game's handler has one to
        // chain to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> previous.add(ex));
        GameApp app = GameHost.start();
        Throwable crash = new IllegalStateException("boom", new ArithmeticException("divide by zero"));
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        String stored = StoredEvents.find(app, "error").get(0).getString("context");
        // The stored context is expected to carry both the exception and its cause, as class name
        // and message.
        assertTrue(stored.contains("IllegalStateException: boom"));
        assertTrue(stored.contains("ArithmeticException: divide by zero"));
        assertSame(crash, previous.get(0));
    }
}
