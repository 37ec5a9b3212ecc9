/*
 * Opens a URL with a view intent started from the current game activity, so the system picks the
 * app that handles it.
 */
package com.valberia.helper;

import android.content.Intent;
import android.net.Uri;

import com.valberia.render.GameActivity;

/**
 * Opens the URL in the browser.
 */
final class InvokeWebTask implements Runnable {
    private final String url;

    InvokeWebTask(String url) {
	this.url = url;
    }

    @Override
    public final void run() {
	GameActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
