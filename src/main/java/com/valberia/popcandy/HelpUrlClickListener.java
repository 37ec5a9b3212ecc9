/*
 * Opens its URI in a viewing activity when the error dialog's Learn more button is pressed;
 * GameApp fills the locale tokens in beforehand.
 */
package com.valberia.popcandy;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class HelpUrlClickListener implements DialogInterface.OnClickListener {
	final GameApp app;
    private final Uri uri;

    HelpUrlClickListener(GameApp app, Uri uri) {
    	this.app = app;
        this.uri = uri;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        app.startActivity(intent);
    }

}
