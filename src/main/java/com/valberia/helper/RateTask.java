package com.valberia.helper;

import com.valberia.render.GameActivity;
import game.GameAgent;

/**
 * url is the package name given to rate; it opens in the store, then "app_rate" is logged.
 */
final class RateTask implements Runnable {
    private final String url;

    RateTask(String url) {
	this.url = url;
    }

    @Override
    public final void run() {
	EzAppUtils.invokeURLOnMarket(url);
        GameAgent.onEvent(GameActivity.instance,  "app_rate");
    }
}
