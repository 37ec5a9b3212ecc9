package util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The current analytics session's id. A resume starts a new session unless the last pause was
 * less than 30 seconds before.
 */
public final class SessionIds {
    /**
     * A resume less than 30000 ms after the last pause keeps the current session.
     */
    private static final long CONTINUE_MILLIS = 30000L;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("analytics_session", Context.MODE_PRIVATE);
    }

    /** Starts a session when there is none. */
    public static synchronized String getSessionId(Context context) {
        String id = prefs(context).getString("session_id", null);
        return id != null ? id : startSession(context);
    }

    public static synchronized void onResume(Context context) {
        // 0 means no pause since the session started, because startSession removes paused_at.
        long paused = prefs(context).getLong("paused_at", 0L);
        // Pause at 1000, resume at 31000: 30000 ms have passed, so a new session starts; a resume
        // at 30999 keeps the old one.
        if (paused == 0L || System.currentTimeMillis() - paused >= CONTINUE_MILLIS) {
            startSession(context);
        }
    }

    public static synchronized void onPause(Context context) {
        // commit writes synchronously, so the pause time is stored before this returns.
        prefs(context).edit().putLong("paused_at", System.currentTimeMillis()).commit();
    }

    private static String startSession(Context context) {
        String id = UUID.randomUUID().toString();
        // Dropping paused_at stops a pause from an older session from deciding about this one.
        prefs(context).edit().putString("session_id", id).remove("paused_at").commit();
        return id;
    }
}
