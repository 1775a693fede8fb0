/*
 * Checks the swipe gallery in PreviewClass, which shows one of three placeholder images in img1
 * and moves by comparing where a touch went down with where it came up. A right-to-left move goes
 * forward and a left-to-right move goes back. A touch with no horizontal move changes nothing, and
 * a move past either end keeps the image and shows a toast.
 */
package com.galdatra.ultrascanner;

import static com.galdatra.ultrascanner.Support.*;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /**
     * The colours of the three images in gallery order, as read from the top-left pixel by
     * Support.color.
     */
    private static final int[] PREVIEW_COLORS = {0xFFC62828, 0xFF2E7D32, 0xFF1565C0};
    private PreviewClass screen;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(PreviewClass.class).setup().get();
    }

    /** Swipes across the screen from fromX to toX and returns the colour then shown. */
    private int swipe(float fromX, float toX) {
        // Down and up are 100 ms apart at the same height, so the swipes differ only in horizontal
        // distance.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 200, 0));
        return color(screen.findViewById(R.id.img1).getBackground());
    }

    @Test
    public void rightToLeftShowsNextAndLeftToRightPrevious() {
        assertEquals(PREVIEW_COLORS[0], color(screen.findViewById(R.id.img1).getBackground()));
        assertEquals(PREVIEW_COLORS[1], swipe(250, 50));
        // Down and up at the same x leave the image as it is.
        assertEquals(PREVIEW_COLORS[1], swipe(150, 150));
        assertEquals(PREVIEW_COLORS[2], swipe(250, 50));
        assertEquals(PREVIEW_COLORS[1], swipe(50, 250));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipingPastEitherEndSaysNoMoreImages() {
        assertEquals(PREVIEW_COLORS[0], swipe(50, 250));
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
        swipe(250, 50);
        swipe(250, 50);
        // Clearing the toasts here makes the next check see a toast raised by this swipe rather
        // than the earlier one.
        ShadowToast.reset();
        assertEquals(PREVIEW_COLORS[2], swipe(250, 50));
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeadsToExitWall() {
        screen.onBackPressed();
        assertStarted(Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
        assertTrue(screen.isFinishing());
    }
}
