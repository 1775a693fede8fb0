/*
 * Checks the exit wall. It shows one of two button sets depending on whether AvailabilityChecker
 * finds a network, and it offers a rate dialog on each resume until the user agrees. open()
 * switches the dialog off through the RATEME default preference so the dialog does not cover the
 * buttons. rateDialogComesBackAfterNoAndStopsAfterYes leaves RATEME unset and so gets the dialog.
 */
package com.galdatra.ultrascanner;

import static com.galdatra.ultrascanner.Support.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitWallTest {

    private static Activity_ExitWall open() {
        // RATEME false keeps the rate dialog from showing; the last test shows that it appears
        // while the key is unset and stops once yes writes false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("RATEME", false).commit();
        return Robolectric.buildActivity(Activity_ExitWall.class).setup().get();
    }

    /** One button set shows, the other is hidden; exit closes the wall, preview opens PreviewClass, rate returns to the menu. */
    private static void assertButtons(Activity_ExitWall wall, int shown, int hidden, int exit, int preview, int rate) {
        assertEquals(View.VISIBLE, visibility(wall, shown));
        assertEquals(View.INVISIBLE, visibility(wall, hidden));
        click(wall, preview);
        assertStarted(PreviewClass.class, 0);
        click(wall, rate);
        assertStarted(Activity_Select.class, CLEAR_TOP_SINGLE_TOP);
        // Back alone does not close the wall; only the exit button of the visible set does.
        wall.onBackPressed();
        assertFalse(wall.isFinishing());
        click(wall, exit);
        assertTrue(wall.isFinishing());
    }

    @Test
    public void withNetworkShowsExitSetAndMoreApps() {
        Activity_ExitWall wall = open();
        // With a network the more apps strip holds one child view; offline it stays empty.
        assertEquals(1, ((ViewGroup) wall.findViewById(R.id.recyclerView_layout)).getChildCount());
        assertButtons(wall, R.id.exit, R.id.exit11, R.id.yes, R.id.preview, R.id.rate);
    }

    @Test
    public void withoutNetworkShowsExit11SetOnly() {
        networkDown();
        Activity_ExitWall wall = open();
        assertEquals(0, ((ViewGroup) wall.findViewById(R.id.recyclerView_layout)).getChildCount());
        assertButtons(wall, R.id.exit11, R.id.exit, R.id.yes1, R.id.preview1, R.id.rate1);
    }

    @Test
    public void rateDialogComesBackAfterNoAndStopsAfterYes() {
        ActivityController<Activity_ExitWall> wall = Robolectric.buildActivity(Activity_ExitWall.class).setup();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // No just closes the dialog and starts nothing.
        first.findViewById(R.id.no).performClick();
        assertFalse(first.isShowing());
        assertNull(started());

        // Pausing and resuming shows a fresh dialog, because RATEME is still not false.
        wall.pause().resume();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        second.findViewById(R.id.yes).performClick();
        // Yes opens the store page, closes the dialog and stores RATEME as false, so the next
        // resume shows no new dialog.
        assertStorePage();
        assertFalse(second.isShowing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(wall.get()).getBoolean("RATEME", true));

        wall.pause().resume();
        assertSame(second, ShadowDialog.getLatestDialog());
    }
}
