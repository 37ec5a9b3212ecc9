package com.valberia.popcandy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.StoreApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program on the Robolectric host: the device gets the store app and its billing
 * service, GameApp is built and resumed, the main looper runs; then it prints what the screen
 * holds and writes target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    /**
     * Unlike GameHost.start, it installs the store app with its billing service before the
     * activity is built, so a bind to billing at start-up reaches a service.
     */
    @Test
    public void start() throws Exception {
        StoreApp.install(RuntimeEnvironment.getApplication(), true);
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = app.getWindow().getDecorView();
        print(root, "");
        // Native graphics mode lets the view tree really draw into this bitmap. A root that is not
        // yet laid out is 0x0, and createBitmap throws on a zero size.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory. If the target folder is missing,
        // FileOutputStream throws.
        File png = new File("target/screenshot.png");
        try (OutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A line reads like "FrameLayout #content 320x470", plus " hidden" when not visible. Each
        // child level is indented two more spaces.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
