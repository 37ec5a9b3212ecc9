/*
 * Routes activity lifecycle calls and event calls to one shared SessionTracker. onResume records
 * the resumed activity's class name and queues a resume task on the tracker's executor. onPause
 * queues a pause task only when its context's class matches that recorded name, so calls must come
 * in resume-then-pause pairs from the same activity. Events go straight to the tracker with a
 * count of 1 and -1 as the value.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;

import dispatch.Dispatcher;

import util.Logger;

public class AnalyticsFacade {
	private static final SessionTracker sessionTracker = new SessionTracker();
	private static final Dispatcher dispatcher = new Dispatcher();

	static {
		// Runs after both field initializers, so the dispatcher shares this exact tracker before
		// any static method can be called.
		AnalyticsFacade.dispatcher.sessionTracker = AnalyticsFacade.sessionTracker;
	}

	public static SessionTracker getSessionTracker() {
		return AnalyticsFacade.sessionTracker;
	}

	public static void onPause(final Context context) {
		try {
			if (context == null) {
				Logger.error("MobclickAgent",
						"unexpected null context in onPause");
			} else {
				// Checked against the name stored by the latest onResume: if A resumed and B
				// pauses, the pause is only logged.
				if (!context.getClass().getName()
						.equals(sessionTracker.activityName)) {
					Logger.error("MobclickAgent",
							"onPause() called without context from corresponding onResume()");
				} else {
					// Action 0 selects pause in ContextTask.
					sessionTracker.executor.execute(new ContextTask(
							sessionTracker, context, 0));
				}
			}
		} catch (Exception e) {
			Logger.error("MobclickAgent",
					"Exception occurred in Mobclick.onRause(). ", e);
		}
	}

	public static void onEvent(final Context context, final String eventId) {
		AnalyticsFacade.sessionTracker.onEvent(context, eventId, null, -1L, 1);
	}

	public static void onEventWithLabel(final Context context,
			final String eventId, final String eventLabel) {
		// A null or empty label is logged and the event is dropped, not recorded unlabeled.
		if (TextUtils.isEmpty(eventLabel)) {
			Logger.info("MobclickAgent", "label is null or empty");
		} else {
			AnalyticsFacade.sessionTracker.onEvent(context, eventId, eventLabel,
					-1L, 1);
		}
	}

	public static void onResume(final Context context) {
		try {
			if (context == null) {
				Logger.error("MobclickAgent",
						"unexpected null context in onResume");
			} else {
				// Remembered so that the matching onPause can be checked against it.
				sessionTracker.activityName = context.getClass().getName();
			}
			sessionTracker.executor.execute(new ContextTask(sessionTracker,
					context, 1));
		} catch (Exception e) {
			Logger.error("MobclickAgent",
					"Exception occurred in Mobclick.onResume(). ", e);
		}
	}

	public AnalyticsFacade() {
	}
}
