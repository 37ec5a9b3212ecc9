/*
 * Runnable that shows the offer wall, then records an "offer_wall" analytics event.
 */
package com.valberia.helper;

import com.valberia.popcandy.GameApp;

final class FreeCoinsTask implements Runnable {

    FreeCoinsTask() {
    }

    @Override
    public final void run() {		
    	GameApp.instance.showSponsorPayOfferWall();
    	EzAppUtils.umengMsg("offer_wall");
    }
}
