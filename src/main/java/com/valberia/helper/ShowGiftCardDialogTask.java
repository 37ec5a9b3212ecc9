/*
 * Runnable that asks the game application to display its gift-card dialog.
 */
package com.valberia.helper;

import com.valberia.popcandy.GameApp;

final class ShowGiftCardDialogTask implements Runnable {
    @Override
    public final void run() {
        GameApp.instance.showGiftCardDialog();
    }
}
