package analytics;

import android.content.Context;

import event.ErrorEvent;

import game.GameContext;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.SessionIds;

/**
 * Keeps the current session's events in a SessionStore and persists them when the store is full,
 * at each pause and on a crash. Session changes and level reports run in order on the executor.
 */
public final class SessionTracker implements ExceptionListener {

	/** The activity class last resumed; its pause must come from the same class. */
	public String activityName = null;
	/**
	 * A single thread, so tasks submitted to it run one at a time in submit order.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** Told of each pause in game mode. */
	public GameContext callback = null;
	private int mode = 0;

	final SessionStore store = new SessionStore();
	private final CrashHandler crashHandler = new CrashHandler();

	public SessionTracker() {
		// The tracker hears of crashes through the crash handler, which is registered again at
		// each resume.
		crashHandler.setExceptionListener(this);
	}

	/** Mode 1 is game mode. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void onEvent(Context context, String eventId, String label, long time, int count) {
		store.addEvent(eventId, label, SessionIds.getSessionId(context), time, count);
		persistWhenFull(context);
	}

	public void trackEvent(Context context, String eventId, HashMap<String, Object> attributes, long duration) {
		store.addTimedEvent(SessionIds.getSessionId(context), eventId, attributes, duration);
		persistWhenFull(context);
	}

	/**
	 * Synchronized with pause and onException, so the count check and a persist never interleave
	 * with another persist.
	 */
	private synchronized void persistWhenFull(Context context) {
		if (store.getEventCount() >= store.maxEvents) {
			store.persistEvents(context);
		}
	}

	final void resume(Context context) {
		crashHandler.register(context);
		SessionIds.onResume(context);
	}

	final synchronized void pause(Context context) {
		store.persistEvents(context);
		SessionIds.onPause(context);
		// The callback hears of the pause only in game mode (1) and only when one is set.
		if (mode == 1 && callback != null) {
			callback.onPause(context);
		}
	}

	@Override
	public final synchronized void onException(Context context, Throwable ex) {
		// The error joins the session info before the persist, so it is stored with the session.
		store.addSessionInfo(new ErrorEvent(ex));
		store.persistEvents(context);
	}
}
