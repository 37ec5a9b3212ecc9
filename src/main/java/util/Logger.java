/*
 * Thin static wrappers over android.util.Log: log writes at warning level, while info, debug and
 * the two error forms map to their matching levels, one error form also passing a throwable.
 */
package util;

import android.util.Log;

/**
 * The analytics' log: rejected input is logged as a warning.
 */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
