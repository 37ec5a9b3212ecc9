/*
 * Click handler for the update dialog's OK button. It opens url in the store when marketUpdate is
 * true and in a browser otherwise, then logs "app_update".
 */
package com.valberia.helper;

import android.content.DialogInterface;

import com.valberia.render.GameActivity;
import game.GameAgent;

final class UpdateOkListener implements DialogInterface.OnClickListener {
    private final boolean marketUpdate;
    private final String  url;
    final UpdateDialogTask owner;

    UpdateOkListener(final UpdateDialogTask owner, final boolean marketUpdate, final String url) {
	this.owner = owner;
	this.marketUpdate = marketUpdate;
	this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
	if (marketUpdate) {
	    EzAppUtils.invokeURLOnMarket(url);
	} else {
	    EzAppUtils.invokeURLOnWeb(url);			
	}
	
        // Logged on every OK click, whichever route was taken.
        GameAgent.onEvent(GameActivity.instance,  "app_update");
    }
}
