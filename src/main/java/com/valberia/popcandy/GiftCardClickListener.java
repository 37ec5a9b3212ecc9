/*
 * Handles OK in the gift card dialog: the typed key goes to the render thread, and a cancelable
 * progress dialog replaces any earlier one tracked in GameApp.progressDialog.
 */
package com.valberia.popcandy;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.valberia.render.GameActivity;

final class GiftCardClickListener implements DialogInterface.OnClickListener {
	final GameApp app;
    private final EditText text;

    GiftCardClickListener(GameApp app, EditText text) {
    	this.app = app;
        this.text = text;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	String keyString = text.getText().toString();
    	
    	// The key is read now, on the UI thread, and only the string is handed to the render
    	// thread.
    	GameApp.instance.runOnRenderThread(new GiftCardKeyTask(this, keyString));
    		    	
		// Dismissing first keeps an older dialog from staying on screen after the field is
		// overwritten.
		app.dismissProgressDialog();
		
		app.progressDialog = new ProgressDialog(GameActivity.instance);

		app.progressDialog.setTitle("Connectting to gift center...");
		app.progressDialog.setMessage("Please wait...");
		app.progressDialog.setCancelable(true);
		app.progressDialog.setButton("OK", new CancelClickListener(app));
		app.progressDialog.show();
    }

}
