package game;

import android.content.Context;
import android.content.SharedPreferences;

import analytics.AnalyticsFacade;
import analytics.SessionTracker;

/**
 * The game analytics' state: the context that init was given, the levels, the session tracker and
 * the level clock in the game state file. As the tracker's callback it keeps the levels in that
 * file at each pause, for the next init.
 */
public final class GameContext {

    Context context = null;
    final GameState gameState = new GameState();
    final SessionTracker tracker = AnalyticsFacade.getSessionTracker();

    /** With started the level clock starts now; otherwise it is cleared. */
    static void persistState(final SharedPreferences prefs, final boolean started) {
        if (started) {
            // commit writes synchronously, so the start is stored before this returns.
            prefs.edit().putLong("level_start_time", System.currentTimeMillis()).commit();
        } else {
            prefs.edit().remove("level_start_time").commit();
        }
    }

    /** Milliseconds since the level clock started, 0 when it is not running; stop clears it. */
    long levelDuration(final SharedPreferences prefs, final boolean stop) {
        long start = prefs.getLong("level_start_time", 0L);
        if (stop) {
            persistState(prefs, false);
        }
        // The start is read before stop clears it; for example, a start at 1000 and now 4500 give
        // 3500 ms.
        return start == 0L ? 0L : System.currentTimeMillis() - start;
    }

    public void onPause(final Context ctx) {
        // A null level removes that key from the file.
        ctx.getSharedPreferences("game_state_file", Context.MODE_PRIVATE).edit()
            .putString("stat_game_level", gameState.currentLevel)
            .putString("stat_player_level", gameState.playerLevel)
            .commit();
    }
}
