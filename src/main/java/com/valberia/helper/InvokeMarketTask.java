package com.valberia.helper;

import android.content.Intent;
import android.net.Uri;

import com.valberia.render.GameActivity;

/**
 * Opens the store page of the given package name.
 */
final class InvokeMarketTask implements Runnable {
    private final String packageName;

    InvokeMarketTask(String packageName) {
	this.packageName = packageName;
    }

    @Override
    public final void run() {
	// GameActivity.instance must be set when this runs.
	GameActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
