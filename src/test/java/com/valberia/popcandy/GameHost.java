package com.valberia.popcandy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import analytics.StoredEvents;
import com.valberia.helper.ShadowEzAppUtils;
import com.valberia.render.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts GameApp as the program does, and waits for the main looper, the render thread and the
 * workers.
 */
public final class GameHost {

    /**
     * Resets the stored events first, so each test reads only its own. The engine call log is
     * cleared after the first idle, so calls made during start-up never reach a test.
     */
    public static GameApp start() throws Exception {
        StoredEvents.reset();
        // The host device plays any audio: each asset prepares as one second of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        idle();
        ShadowEzAppUtils.calls.clear();
        return app;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the render thread has run what was queued before. */
    public static void renderThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        GameActivity.instance.runOnRenderThread(done::countDown);
        // Fails after five seconds instead of hanging when the render thread never runs the latch.
        assertTrue("render thread", done.await(5, TimeUnit.SECONDS));
    }

    /** Runs the main looper and the render thread until the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // Gives up after five seconds. Each round sleeps 10 ms, then drains the main looper and
        // the render thread, so the condition sees what either has run.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
            renderThread();
        }
    }

    /** The engine stand-in's calls with that name, each its arguments. */
    public static List<List<Object>> engineCalls(String name) {
        List<List<Object>> found = new ArrayList<List<Object>>();
        for (List<Object> call : ShadowEzAppUtils.calls) {
            if (call.get(0).equals(name)) {
                // Drops the name at index 0: a record ["play", 3] gives [3]. subList is a view of
                // the recorded list.
                found.add(call.subList(1, call.size()));
            }
        }
        return found;
    }
}
