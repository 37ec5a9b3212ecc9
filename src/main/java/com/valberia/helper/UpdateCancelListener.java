/*
 * Click handler for the update dialog's Cancel button. It does nothing, so the dialog simply
 * closes.
 */
package com.valberia.helper;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
    final UpdateDialogTask owner;

    UpdateCancelListener(UpdateDialogTask owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {

    }
}
