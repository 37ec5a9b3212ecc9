package analytics;

import android.content.Context;

/**
 * Told of an uncaught exception before the previous handler runs.
 */
public interface ExceptionListener {
	/**
	 * Persist anything that must survive here; once this returns, the previous handler takes over.
	 */
	void onException(Context context, Throwable ex);
}
