/*
 * Checks the splash screen and the main menu. The splash shows its image and, after a delay,
 * starts the exit wall and then the menu, and finishes. The menu starts the gender choice, leads
 * back to the exit wall, and holds an ad slot and a more apps strip that stays empty offline.
 */
package com.galdatra.ultrascanner;

import static com.galdatra.ultrascanner.Support.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMenuTest {

    @Test
    public void splashShowsImageThenStartsExitWallAndMenuAfterTwoSeconds() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView image = (ImageView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF1A237E, color(image.getDrawable()));
        // The test waits in real time with Thread.sleep rather than by idling the looper; at 1.5 s
        // nothing has started, and by 2.5 s both screens have.
        Thread.sleep(1500);
        assertNull(started());
        Thread.sleep(1000);
        // started() hands back the newest intent first, so the menu, checked first, was asked for
        // after the exit wall.
        assertStarted(Activity_Select.class, CLEAR_TOP_SINGLE_TOP);
        assertStarted(Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuStartsGenderChoiceAndLeadsBackToExitWall() {
        Activity_Select menu = Robolectric.buildActivity(Activity_Select.class).setup().get();
        // With a network, both the ad slot and the more apps strip hold one child view.
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.admobAD1)).getChildCount());
        assertEquals(1, ((ViewGroup) menu.findViewById(R.id.recyclerView_layout)).getChildCount());
        click(menu, R.id.start_main1);
        assertStarted(SelectGender1.class, 0);
        click(menu, R.id.back);
        assertStarted(Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
        // The system back also goes to the exit wall, and it finishes the menu.
        menu.onBackPressed();
        assertStarted(Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
        assertTrue(menu.isFinishing());
        assertMoreGroup(menu);
    }

    @Test
    public void menuLeavesMoreAppsStripEmptyWithoutNetwork() {
        networkDown();
        Activity_Select menu = Robolectric.buildActivity(Activity_Select.class).setup().get();
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.recyclerView_layout)).getChildCount());
    }
}
