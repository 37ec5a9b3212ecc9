/*
 * Runnable that asks the game application to hide its loading views.
 */
package com.valberia.helper;

import com.valberia.popcandy.GameApp;

final class ClearLoadingTask implements Runnable {
    @Override
    public final void run() {
        GameApp.instance.hideLoadingViews();
    }
}
