/*
 * Tests GameActivity's side of the engine: a message box, exiting, audio preloading and font
 * loading. Each test first brings GameApp up through GameHost, so the activity, its static audio
 * maps and the recorded engine calls start from a known state.
 */
package com.valberia.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.valberia.helper.EzAppUtils;
import com.valberia.popcandy.GameApp;
import com.valberia.popcandy.GameHost;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    @Test
    public void messageBoxShowsTheEnginesTitleAndText() throws Exception {
        GameHost.start();
        // The dialog is read only after the main looper has run, so any posted work has already
        // happened.
        GameActivity.showMessageBox("Oops", "Network lost");
        GameHost.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops", shadowOf(dialog).getTitle());
        assertEquals("Network lost", shadowOf(dialog).getMessage());
        // Pressing the positive button must dismiss the dialog, checked once the looper has
        // handled the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameHost.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitFinishesTheActivity() throws Exception {
        GameApp app = GameHost.start();
        GameActivity.exitGame();
        // exitGame only queues the finish: the activity is not finishing until the main looper
        // runs it.
        assertFalse(app.isFinishing());
        GameHost.idle();
        assertTrue(app.isFinishing());
    }

    @Test
    public void initServicePreloadsMusicAndEffectsOnly() throws Exception {
        GameHost.start();
        // Emptying both maps first means the asserts see only what initService loads, not what
        // start already put there.
        GameActivity.music.clear();
        GameActivity.effects.clear();
        EzAppUtils.initService();
        // Each map must hold exactly one key, so any extra preloaded asset fails the test as well.
        assertEquals(Collections.singleton("music/theme.mp3"), GameActivity.music.keySet());
        assertEquals(Collections.singleton("sounds/pop.ogg"), GameActivity.effects.keySet());
    }

    @Test
    public void typefacesLoadEachAssetFontOnce() throws Exception {
        GameApp app = GameHost.start();
        Typeface font = GameTypefaces.get(app, "fonts/game.ttf");
        assertNotNull(font);
        // assertSame checks that a second request returns the very same Typeface object, not an
        // equal new one.
        assertSame(font, GameTypefaces.get(app, "fonts/game.ttf"));
    }
}
