/*
 * Runnable that records the use of an item through the analytics agent. Its fields hold the item
 * name, count and value passed to use.
 */
package com.valberia.helper;

import game.GameAgent;

final class UmengUseTask implements Runnable {
    private final String eventName;
    private final int    eventCount;
    private final double eventValue;

    UmengUseTask(String eventName, int count, double value) {
	this.eventName = eventName;
	this.eventCount = count;
	this.eventValue = value;
    }

    @Override
    public final void run() {
	GameAgent.use(eventName, eventCount, eventValue);
    }
}
