/*
 * Runnable that shows an update prompt on the activity. OK opens url in the store or in a browser,
 * depending on marketUpdate, while Cancel does nothing. Both listeners receive this task as their
 * owner.
 */
package com.valberia.helper;

import android.app.AlertDialog;

import com.valberia.render.GameActivity;

final class UpdateDialogTask implements Runnable {
    private final boolean marketUpdate;
    private final String  url;

    UpdateDialogTask(boolean marketUpdate, String url) {
	this.marketUpdate = marketUpdate;
	this.url = url;
    }

    @Override
    public final void run() {
        // The dialog is built on the activity rather than the application, because an AlertDialog
        // needs an activity window.
        new AlertDialog.Builder(GameActivity.instance)
            .setTitle("Game Update")
            .setMessage("A new version of this game is available, please update!")
            .setPositiveButton("OK", new UpdateOkListener(this, marketUpdate, url))
            .setNegativeButton("Cancel", new UpdateCancelListener(this))
            .create().show();
    } 
}
