/*
 * Finishes the activity held in GameActivity.instance whenever this runnable executes.
 */
package com.valberia.render;

final class FinishActivityTask implements Runnable{
	
	@Override
	public final void run() {
		GameActivity.instance.finish();
	}
}
