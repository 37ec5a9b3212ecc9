package game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;

import analytics.AnalyticsFacade;
import util.Logger;

/**
 * The class provides APIs for game developers to analyze player behaviors.
 */
public final class GameAgent extends AnalyticsFacade {

    /**
     * A single shared context holds the init state and the current level for every static call, so
     * init must run before any report.
     */
    private static final GameContext gameContext = new GameContext();

    /**
     * Reports payment events.
     *
     * <pre>
     * // Pays 5.5 in cash for 55 coins through payment channel 1.
     * GameAgent.pay(5.5, 55, 1);
     * </pre>
     *
     * @param   cash    the amount of cash paid
     * @param   coin    the amount of coins obtained
     * @param   channel the payment channel, 1 ~ 99
     */
    public static void pay(
            final double cash,
            final double coin,
            final int channel) {
        // The channel must lie in 1 to 99 inclusive, so 0 and 100 are rejected.
        if (channel <= 0 || channel >= 100) {
            Logger.log(
                "MobclickAgent",
                "The int value for 'Pay Channels' ranges between 1 ~ 99 ");
        } else if ((cash < 0) || (coin < 0)) {
            Logger.log(
                "MobclickAgent",
                "Input value type is negative");
        } else if (null == gameContext.context) {
            Log.e("MobclickAgent",
                "UMGameAgent.init(Context) should be called before any game api");
        } else {
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            // Amounts are sent as hundredths, rounded, so 5.5 becomes 550 and 55 becomes 5500.
            attributes.put("cash", Math.round(cash * 100));
            attributes.put("coin", Math.round(coin * 100));
            attributes.put("source", channel);
            if (null != gameContext.gameState.playerLevel) {
                attributes.put(
                    "user_level",
                    gameContext.gameState.playerLevel);
            }
            if (null != gameContext.gameState.currentLevel) {
                attributes.put(
                    "level",
                    gameContext.gameState.currentLevel);
            }
            // Payment is tracked on the calling thread, whereas level events are handed to the
            // tracker executor.
            gameContext.tracker.trackEvent(gameContext.context, "pay", attributes, 0L);
        }
    }

    /**
     * Reports level start events.
     *
     * <pre>
     * // Playing on level7 of the three little pigs game
     * GameAgent.startLevel("firstLevel");
     * // Goes in level8
     * GameAgent.finishLevel("firstLevel");
     * </pre>
     *
     * @param   level   the name of the level
     */
    public static void startLevel(final String level) {
        if (isBlank(level)) {
            Logger.log("MobclickAgent",
                    "Input string is null or empty");
        } else if (level.length() > 64) {
            Logger.log(
                "MobclickAgent",
                "Input string must be less than 64 chars");
        } else if (null == gameContext.context) {
            Log.e("MobclickAgent",
                "UMGameAgent.init(Context) should be called before any game api");
        } else {
            // currentLevel is set on the calling thread before the task runs, so pay, buy and use
            // calls that follow at once already carry this level.
            gameContext.gameState.currentLevel = level;
            LevelTask task = new LevelTask(gameContext, level, 0);
            gameContext.tracker.executor.execute(task);
        }
    }

    /**
     * Reports virtual item consume event (buy items/abilities in game).
     *
     * <pre>
     * // Playing on level8, and buys 5 Golden Bananas for 15 coins each.
     * GameAgent.buy("Golden Banana", 5, 15);
     * </pre>
     *
     * @param   item    the name of the item
     * @param   amount  the amount of the item
     * @param   price   the unit price of the item
     */
    public static void buy(
            final String item,
            final int amount,
            final double price) {
        if (isBlank(item)) {
            Logger.log("MobclickAgent",
                    "Input string is null or empty");
        } else if ((amount < 0) || (price < 0)) {
            Logger.log("MobclickAgent",
                    "Input value type is negative");
        } else if (null == gameContext.context) {
            Log.e("MobclickAgent",
                "UMGameAgent.init(Context) should be called before any game api");
        } else {
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("item", item);
            attributes.put("amount", amount);
            // The total is the unit price times the amount, in hundredths and rounded, so 5
            // items at 15 give 7500.
            attributes.put(
                "coin",
                Math.round(amount * price * 100));
            if (null != gameContext.gameState.playerLevel) {
                attributes.put(
                    "user_level",
                    gameContext.gameState.playerLevel);
            }
            if (null != gameContext.gameState.currentLevel) {
                attributes.put(
                    "level",
                    gameContext.gameState.currentLevel);
            }
            gameContext.tracker.trackEvent(gameContext.context, "buy", attributes, 0L);
        }
    }

    /**
     * Reports level finish event.
     *
     * <pre>
     * // Playing on level7 of the three little pigs game
     * GameAgent.startLevel("firstLevel");
     * // Goes in level8
     * GameAgent.finishLevel("firstLevel");
     * </pre>
     *
     * @param   level   the name of the level
     */
    public static void finishLevel(final String level) {
        if (isBlank(level)) {
            Logger.log("MobclickAgent",
                    "Input string is null or empty");
        } else if (level.length() > 64) {
            Logger.log(
                "MobclickAgent",
                "Input string must be less than 64 chars");
        } else if (null == gameContext.context) {
            Log.e("MobclickAgent",
                "UMGameAgent.init(Context) should be called before any game api");
        } else {
            // currentLevel is copied to startLevel here, so LevelTask compares the ending level
            // against the last started one; a finish without a start compares against whatever
            // currentLevel held.
            gameContext.gameState.startLevel = gameContext.gameState.currentLevel;
            LevelTask task = new LevelTask(gameContext, level, 1);
            gameContext.tracker.executor.execute(task);
        }
    }

    /**
     * Reports player usage consumption events.
     *
     * <pre>
     * // Playing on level8, and uses 3 Golden Bananas worth 50 coins each.
     * GameAgent.use("Golden Banana", 3, 50);
     * </pre>
     *
     * @param   item    the name of the item
     * @param   amount  the amount of the item
     * @param   price   the price of the item
     */
    public static void use(
            final String item,
            final int amount,
            final double price) {
        if (isBlank(item)) {
            Logger.log("MobclickAgent",
                    "Input string is null or empty");
        } else if ((amount < 0) || (price < 0)) {
            Logger.log("MobclickAgent",
                "Input value type is negative");
        } else if (null == gameContext.context) {
            Log.e("MobclickAgent",
                "UMGameAgent.init(Context) should be called before any game api");
        } else {
            HashMap<String, Object> attributes = new HashMap<String, Object>();
            attributes.put("item", item);
            attributes.put("amount", amount);
            // This is the same hundredths total as in buy, so 3 items at 50 give 15000.
            attributes.put(
                "coin",
                Math.round(amount * price * 100));
            if (null != gameContext.gameState.playerLevel) {
                attributes.put(
                    "user_level",
                    gameContext.gameState.playerLevel);
            }
            if (null != gameContext.gameState.currentLevel) {
                attributes.put(
                    "level",
                    gameContext.gameState.currentLevel);
            }
            gameContext.tracker.trackEvent(gameContext.context, "use", attributes, 0L);
        }
    }

    /**
     * Initializes GameAgent. Must be called before any other game API.
     *
     * <pre>
     * public void onStart() {
     *      GameAgent.init(this);
     *  }
     * </pre>
     *
     * @param   context A context to retrieve preferences and app info.
     */
    public static void init(final Context context) {
        if (null == context) {
            Log.e("MobclickAgent", "Context is null, can't init GameAgent");
        } else {
            // The application context is kept so that the static field does not hold on to an
            // activity.
            gameContext.context = context.getApplicationContext();
            gameContext.tracker.callback = gameContext;
            gameContext.tracker.setMode(1);
            // Values restored from preferences never overwrite levels already set in this process,
            // and a key that is missing loads as null.
            if (null == gameContext.gameState.currentLevel
                || null == gameContext.gameState.playerLevel) {
                SharedPreferences sp = gameContext.context
                    .getSharedPreferences("game_state_file",
                                        Context.MODE_PRIVATE);
                if (null != sp) {
                    if (null == gameContext.gameState.currentLevel) {
                        gameContext.gameState.currentLevel =
                            sp.getString("stat_game_level", null);
                    }
                    if (null == gameContext.gameState.playerLevel) {
                        gameContext.gameState.playerLevel =
                            sp.getString("stat_player_level", null);
                    }
                }
            }
        }
    }

    /**
     * Reports level fail event.
     *
     * <pre>
     * // Playing on level7 of the three little pigs game
     * GameAgent.startLevel("firstLevel");
     * // Defeated by BigBonus! :-(
     * GameAgent.failLevel("firstLevel");
     * </pre>
     *
     * @param   level   the name of the level
     */
    public static void failLevel(final String level) {
        if (isBlank(level)) {
            Logger.log("MobclickAgent",
                    "Input string is null or empty");
        } else if (level.length() > 64) {
            Logger.log(
                "MobclickAgent",
                "Input string must be less than 64 chars");
        } else if (null == gameContext.context) {
            Log.e("MobclickAgent",
                "UMGameAgent.init(Context) should be called before any game api");
        } else {
            // As in finishLevel, the last started level becomes the reference for the duration
            // check.
            gameContext.gameState.startLevel = gameContext.gameState.currentLevel;
            LevelTask task = new LevelTask(gameContext, level, -1);
            gameContext.tracker.executor.execute(task);
        }
    }

    private static boolean isBlank(final String str) {
        // A string that holds only whitespace counts as blank.
        return null == str || str.trim().length() <= 0;
    }

}
