/*
 * Click listener that ignores the click, for buttons that need a listener but no action.
 */
package com.valberia.render;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final GameActivity activity;

    NoOpClickListener(GameActivity a) {
		activity = a;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
