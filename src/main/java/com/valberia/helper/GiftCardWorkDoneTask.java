/*
 * Runnable that dismisses the application's progress dialog once gift-card work finishes.
 */
package com.valberia.helper;

import com.valberia.popcandy.GameApp;

final class GiftCardWorkDoneTask implements Runnable {
    @Override
    public final void run() {
        GameApp.instance.cancelProgressDialog();  
    }
}
