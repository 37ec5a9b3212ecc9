/*
 * Records a level start, finish or failure as a "level" event on the tracker's executor, reading
 * and updating the game state shared through a GameContext. GameAgent queues one task per call,
 * with status 0 for start, 1 for finish and -1 for fail. A start persists state to the
 * "game_state_file" preferences before reporting. A finish or fail reports a duration, which is
 * computed only when the ended level matches the recorded start level.
 */
package game;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * the task assoc with level
 */
final class LevelTask implements Runnable {

    final GameContext gameContext;

    private String level = null;

    /**
     * Selects the branch in run; any value other than 0, 1 or -1 falls to the default case and
     * reports nothing.
     */
    private int status = 0;

    public LevelTask(
            final GameContext gameContext,
            final String level,
            final int status) {
        this.gameContext = gameContext;
        this.level = level;
        this.status = status;
    }

    @Override
    public final void run() {
        switch (status) {
        case 0: {
            // Case 0 does not check the context itself; it relies on GameAgent.startLevel having
            // rejected a null context before queuing the task.
            GameContext.
                persistState(
                    gameContext.context.
                        getSharedPreferences(
                            "game_state_file",
                            Context.MODE_PRIVATE),
                    true);
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("level", level);
            attributes.put("status", status);
            if (null != gameContext.gameState.playerLevel) {
                attributes.put(
                    "user_level",
                    gameContext.gameState.playerLevel);
            }
            gameContext.tracker.trackEvent(
                gameContext.context,
                "level",
                attributes,
                0L);
            break;
        }
        case 1:
        case -1: {
            if (null == gameContext.context) {
                Log.e("MobclickAgent",
                    "UMGameAgent.init(Context) should be called before any game api");
                break;
            }
            // finishLevel and failLevel copy currentLevel into startLevel before queuing, so
            // ending "firstLevel" after startLevel("firstLevel") matches and asks levelDuration,
            // while ending any other name reports 0.
            long duration;
            // the duration is only known when the level ends as it started
            if (!level.equals(gameContext.gameState.startLevel)) {
                Log.d("MobclickAgent",
                    String.format("%s(start) is not equal to %s(end)",
                        gameContext.gameState.startLevel, level));
                duration = 0L;
            } else {
                duration = gameContext.levelDuration(
                    gameContext.context.getSharedPreferences(
                        "game_state_file",
                        Context.MODE_PRIVATE),
                    true);
                if (duration <= 0L) {
                    Log.d("MobclickAgent", "level duration is 0");
                }
            }
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("level", level);
            // The status is sent unchanged, so a finish appears as 1 and a fail as -1 in the same
            // "level" event.
            attributes.put("status", status);
            attributes.put("duration", duration);
            if (null != gameContext.gameState.playerLevel) {
                attributes.put(
                    "user_level",
                    gameContext.gameState.playerLevel);
            }
            gameContext.tracker.trackEvent(
                gameContext.context,
                "level",
                attributes,
                0L);
            break;
        }
        default:
            break;
        }
    }
}
