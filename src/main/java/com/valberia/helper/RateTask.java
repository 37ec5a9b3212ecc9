package com.valberia.helper;

import com.valberia.render.GameActivity;
import game.GameAgent;

/**
 * Opens the package's page in the store, then logs "app_rate".
 */
final class RateTask implements Runnable {
    private final String packageName;

    RateTask(String packageName) {
	this.packageName = packageName;
    }

    @Override
    public final void run() {
	EzAppUtils.invokeURLOnMarket(packageName);
        GameAgent.onEvent(GameActivity.instance,  "app_rate");
    }
}
