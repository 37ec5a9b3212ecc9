/*
 * Runnable carrying one gift card key; when it runs, it hands the key to EzAppUtils.onGiftCardKey.
 */
package com.valberia.popcandy;

import com.valberia.helper.EzAppUtils;

final class GiftCardKeyTask implements Runnable{
	
	final GiftCardClickListener listener;
	private final String key;
	
	GiftCardKeyTask(GiftCardClickListener l, String k) {
		listener = l;
		key = k;
	}
		
	@Override
	public final void run() {
		EzAppUtils.onGiftCardKey(key);
	}
}
