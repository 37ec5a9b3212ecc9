/*
 * Button listener that only dismisses its dialog, without running cancel handling; the gift card
 * dialog's Cancel uses it.
 */
package com.valberia.popcandy;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final GameApp app;

    DismissClickListener(GameApp app) {
    	this.app = app;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
