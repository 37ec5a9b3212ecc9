/*
 * Runnable that records a payment through the analytics agent, passing cash, coin and source in
 * that order.
 */
package com.valberia.helper;

import game.GameAgent;

final class UmengPayTask implements Runnable {
    private final double cash;
    private final double coin;
    private final int    source;

    UmengPayTask(double cash, double coin, int source) {
	this.cash = cash;
	this.coin = coin;
	this.source = source;
    }

    @Override
    public final void run() {
	GameAgent.pay(cash, coin, source);
    }
}
