/*
 * Runnable that records the purchase of an item, with its amount and price, through the analytics
 * agent. All three values are set when the task is built.
 */
package com.valberia.helper;

import game.GameAgent;

final class UmengBuyTask implements Runnable {
    private final String item;
    private final int    amount;
    private final double price;

    UmengBuyTask(String item, int amount, double price) {
	this.item = item;
	this.amount = amount;
	this.price = price;
    }

    @Override
    public final void run() {
	GameAgent.buy(item, amount, price);
    }
}
