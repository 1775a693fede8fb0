/*
 * Covers the two gender screens and the organ screen. Each writes one integer to MyPref and then
 * starts the next screen. SelectGender1 stores gendermale, which SelectGender reads when it is
 * created to decide whether the pregnancy button shows. SelectGender stores gender and
 * Select_Organ stores organ, both of which the camera screen later reads. Every screen also
 * carries the shared more group and a back path, checked by assertBackTo.
 */
package com.galdatra.ultrascanner;

import static com.galdatra.ultrascanner.Support.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChoiceScreensTest {

    /**
     * Both the back button and the system back must start the target with clear-top and
     * single-top; finishing is checked only after both have run.
     */
    private static void assertBackTo(Activity screen, Class<? extends Activity> target) {
        click(screen, R.id.back);
        assertStarted(target, CLEAR_TOP_SINGLE_TOP);
        screen.onBackPressed();
        assertStarted(target, CLEAR_TOP_SINGLE_TOP);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstGenderScreenStoresGendermaleAndOpensSecond() {
        SelectGender1 screen = Robolectric.buildActivity(SelectGender1.class).setup().get();
        assertEquals(0xFF00897B, color(screen.findViewById(R.id.head).getBackground()));
        assertEquals(View.GONE, visibility(screen, R.id.center1));
        click(screen, R.id.male);
        // The male button stores 1 and female stores 0; either way SelectGender opens with no task
        // flags.
        assertEquals(1, myPref().getInt("gendermale", -1));
        assertStarted(SelectGender.class, 0);
        click(screen, R.id.female);
        assertEquals(0, myPref().getInt("gendermale", -1));
        assertStarted(SelectGender.class, 0);
        assertMoreGroup(screen);
        assertBackTo(screen, Activity_Select.class);
    }

    @Test
    public void secondGenderScreenStoresGenderAndOpensScannerOrOrgans() {
        myPref().edit().putInt("gendermale", 0).commit();
        SelectGender screen = Robolectric.buildActivity(SelectGender.class).setup().get();
        assertEquals(View.VISIBLE, visibility(screen, R.id.male));
        // With gendermale 0, the button with id male and center1 both show. That button stores
        // gender 1 and opens the camera screen directly, while female stores 0 and goes through
        // Select_Organ.
        assertEquals(View.VISIBLE, visibility(screen, R.id.center1));
        click(screen, R.id.male);
        assertEquals(1, myPref().getInt("gender", -1));
        assertStarted(butelkaActivity.class, 0);
        click(screen, R.id.female);
        assertEquals(0, myPref().getInt("gender", -1));
        assertStarted(Select_Organ.class, 0);
        assertMoreGroup(screen);
        assertBackTo(screen, Activity_Select.class);
    }

    @Test
    public void secondGenderScreenHidesPregnancyScannerForMale() {
        myPref().edit().putInt("gendermale", 1).commit();
        SelectGender screen = Robolectric.buildActivity(SelectGender.class).setup().get();
        assertEquals(View.GONE, visibility(screen, R.id.male));
        assertEquals(View.GONE, visibility(screen, R.id.center1));
        assertEquals(View.VISIBLE, visibility(screen, R.id.female));
    }

    @Test
    public void organScreenStoresOrganAndOpensScanner() {
        Select_Organ screen = Robolectric.buildActivity(Select_Organ.class).setup().get();
        int[] organs = {R.id.kidny, R.id.stomach, R.id.spleen, R.id.thyroid};
        // The organ code saved is the button's index in this array, 0 to 3.
        for (int code = 0; code < organs.length; code++) {
            click(screen, organs[code]);
            assertEquals(code, myPref().getInt("organ", -1));
            assertStarted(butelkaActivity.class, 0);
        }
        assertMoreGroup(screen);
        // Back from the organ screen goes to SelectGender, not to the menu.
        assertBackTo(screen, SelectGender.class);
    }
}
