/*
 * Static helpers every test uses: reading back started intents, switching the network off, opening
 * MyPref, reading placeholder colours, clicking views by id and exercising the shared more group.
 * started, assertStarted and assertStorePage each take one intent from Robolectric's list. The
 * order of these calls within a test must therefore match the order in which the app started the
 * intents, newest first.
 */
package com.galdatra.ultrascanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: the started intents, MyPref, colours of the placeholder images. */
final class Support {
    /**
     * The two task flags the screens put on intents that go back to an earlier screen; tests
     * expect 0 for forward moves.
     */
    static final int CLEAR_TOP_SINGLE_TOP = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    /** The newest activity that the app asked for, or null. */
    static Intent started() {
        // Removes the intent it returns, so a second call gives the one started before it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Takes the active network away, as when the device is offline. */
    static void networkDown() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, AvailabilityChecker.isAvailable returns false.
        shadowOf(network).setActiveNetworkInfo(null);
    }

    static void assertStarted(Class<? extends Activity> screen, int flags) {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Only the clear-top and single-top bits are compared, so other flags on the intent do not
        // matter; if nothing was started, intent is null and the call fails with an exception.
        assertEquals(flags, intent.getFlags() & CLEAR_TOP_SINGLE_TOP);
    }

    static void assertStorePage() {
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.galdatra.ultrascanner", intent.getDataString());
    }

    static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    /** The colour of a placeholder image as shown. */
    static int color(Drawable drawable) {
        // Reads only the top-left pixel and casts, so it fails for drawables that are not
        // BitmapDrawables.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The more / rate me / backdrop group that the menu screens share. */
    static void assertMoreGroup(Activity activity) {
        assertEquals(View.INVISIBLE, visibility(activity, R.id.group));
        click(activity, R.id.more1);
        assertEquals(View.VISIBLE, visibility(activity, R.id.group));
        click(activity, R.id.more1);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.group));
        click(activity, R.id.more1);
        click(activity, R.id.rateme);
        assertStorePage();
        assertEquals(View.INVISIBLE, visibility(activity, R.id.group));
        click(activity, R.id.more1);
        click(activity, R.id.more1);
        assertEquals(View.VISIBLE, visibility(activity, R.id.group));
        click(activity, R.id.touch);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.group));
    }
}
