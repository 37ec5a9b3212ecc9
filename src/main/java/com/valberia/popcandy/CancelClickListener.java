/*
 * Button listener that cancels its dialog, so any cancel listener runs; the progress dialog's OK
 * uses it.
 */
package com.valberia.popcandy;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final GameApp app;

    CancelClickListener(GameApp app) {
    	this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
