/*
 * Stores and restores a session's events as one JSON string per session id in the private
 * "analytics_sessions" preferences. save builds a Session from an EventLog and writes its JSON,
 * while load parses the stored text back into a JSONObject. A parse or build error is logged, and
 * load then returns null.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import event.EventLog;
import event.Session;

import org.json.JSONException;
import org.json.JSONObject;

import util.Logger;

/**
 * Keeps each session's events on the device as JSON, by session id.
 */
public final class SessionPersistence {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("analytics_sessions", Context.MODE_PRIVATE);
	}

	/** Null when nothing is stored for the session. */
	public static JSONObject load(Context context, String sessionId) {
		String json = prefs(context).getString(sessionId, null);
		if (json == null) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			Logger.error("MobclickAgent", "cannot read session " + sessionId, e);
			return null;
		}
	}

	public static void save(Context context, EventLog events, String sessionId) {
		try {
			// commit writes synchronously, so the events are stored before save returns.
			prefs(context).edit().putString(sessionId, new Session(events).toJson().toString()).commit();
		} catch (JSONException e) {
			Logger.error("MobclickAgent", "cannot save session " + sessionId, e);
		}
	}
}
