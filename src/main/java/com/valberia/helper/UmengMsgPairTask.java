/*
 * Runnable that logs an analytics event with a label, and for three level events also updates
 * level tracking.
 */
package com.valberia.helper;

import com.valberia.render.GameActivity;
import game.GameAgent;

final class UmengMsgPairTask implements Runnable {
    private final String eventName;
    private final String eventParam;

    UmengMsgPairTask(String eventName, String eventParam) {
	this.eventName = eventName;
	this.eventParam = eventParam;
    }

    @Override
    public final void run() {
    	GameAgent.onEventWithLabel(GameActivity.instance, eventName, eventParam);
    	// Matching ignores case, so "LEVEL_START" also starts a level. Any other name is only
    	// logged with its label.
    	if (eventName.equalsIgnoreCase("level_start")) {
    		GameAgent.startLevel(eventParam);
    	} else if (eventName.equalsIgnoreCase("level_pass")) {
    		GameAgent.finishLevel(eventParam);
    	} else if (eventName.equalsIgnoreCase("level_fail")) {
    		GameAgent.failLevel(eventParam);
    	}
    }
}
