/*
 * Runnable that shows its stored message as a long toast, using the application as the context.
 */
package com.valberia.helper;

import android.widget.Toast;

import com.valberia.popcandy.GameApp;

final class ShowToastTask implements Runnable {
    private final String message;

    ShowToastTask(String msg) {
	this.message = msg;
    }

    @Override
    public final void run() {		
        Toast.makeText(GameApp.instance, message, Toast.LENGTH_LONG).show();
    }
}
