/*
 * Default uncaught-exception handler that passes each non-null throwable, with the application
 * context, to an ExceptionListener. It then forwards the crash to the handler installed before it.
 * The listener must be set before a non-null throwable arrives.
 */
package analytics;

import android.content.Context;

import util.Logger;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context appContext;

	private ExceptionListener exceptionListener;

	public CrashHandler() {
	};

	public final void register(Context context) {
		// Skipped when already installed, so the handler is never saved as its own predecessor.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.appContext = context.getApplicationContext();
			this.defaultHandler = Thread
					.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public final void setExceptionListener(ExceptionListener exceptionListener) {
		this.exceptionListener = exceptionListener;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if (ex == null) {
			Logger.debug("MobclickAgent",
					"Exception is null in handleException");
		} else {
			this.exceptionListener.onException(appContext, ex);
		}

		// Chaining lets the previously installed handling still run after reporting.
		if (this.defaultHandler != null)
			this.defaultHandler.uncaughtException(thread, ex);
	}
}
