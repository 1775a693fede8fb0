/*
 * Runs the app's opening as a walk-through, not a check. It builds the splash, waits out its
 * delay, then builds every activity the splash asked for, in the order asked. show idles the main
 * looper, prints the activity's simple name and draws its decor view into a PNG under target. Only
 * intents from the splash are collected, so screens that those activities start in turn are not
 * shown.
 */
package com.galdatra.ultrascanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: plays Android's part for the app under Robolectric. It launches MainActivity, lets
 * the splash pass, then starts each activity that the app asks for, printing its name and writing
 * a picture of its screen to target/start-NAME.png. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity);
        // 2.5 s of real time is past the splash delay, the same wait that SplashAndMenuTest uses.
        Thread.sleep(2500);
        // Robolectric hands the asked-for intents back newest first: start them in the app's order.
        Deque<Intent> asked = new ArrayDeque<>();
        // Each started() call removes one intent, so the loop empties the list; pushing onto the
        // deque turns newest-first back into the order asked.
        for (Intent next; (next = Support.started()) != null; ) {
            asked.push(next);
        }
        for (Intent next : asked) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Building with the intent gives the screen the same intent, extras included, that the
            // splash sent.
            show(Robolectric.buildActivity(screen, next).setup().get());
        }
    }

    private static void show(Activity activity) throws Exception {
        // Pending main-looper work runs first so the screen is settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        String name = activity.getClass().getSimpleName();
        System.out.println(name);
        View screen = activity.getWindow().getDecorView();
        // The picture takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; if target does not exist there,
        // FileOutputStream throws and the run stops.
        try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
