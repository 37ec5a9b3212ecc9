/*
 * Runnable that carries one lifecycle call onto the tracker's executor: action 0 pauses, action 1
 * resumes, other values do nothing, and exceptions are logged instead of thrown.
 */
package analytics;

import android.content.Context;

import util.Logger;

final class ContextTask implements Runnable {

	final SessionTracker owner;
	private final Object lock;
	private Context context;
	private int action;

	ContextTask(final SessionTracker sessionTracker, Context context,
			final int action) {
		this.owner = sessionTracker;
		this.lock = new Object();
		// Keeps the application context rather than the activity context.
		this.context = context.getApplicationContext();
		this.action = action;
	}

	public final void run() {
		try {
			synchronized (this.lock) {
				switch (this.action) {
				case 0:
					this.owner.pause(this.context);
					break;
				case 1:
					this.owner.resume(this.context);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Logger.error("MobclickAgent", "Exception occurred in invokehander.",
					e);
		}
	}
}
