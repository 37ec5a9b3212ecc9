/*
 * Runnable that logs one named analytics event against the activity, with no label or value.
 */
package com.valberia.helper;

import com.valberia.render.GameActivity;
import game.GameAgent;

final class UmengMsgTask implements Runnable {
    private final String eventName;

    UmengMsgTask(String eventName) {
	this.eventName = eventName;
    }

    @Override
    public final void run() {
	GameAgent.onEvent(GameActivity.instance, eventName);
    }
}
