/*
 * Checks the result screen, which works on the static butelkaActivity.capturedBitmap. Save writes
 * it as a JPEG into the Ultra Sound Scanner folder, share needs a saved image, and leaving before
 * a save asks first. Whether a save has succeeded links the buttons. After a save, a second save
 * only shows a toast, share goes ahead, and home and back leave without the Exit Without Save
 * dialog. The bitmap is set before the activity is built so the screen has something to save.
 */
package com.galdatra.ultrascanner;

import static com.galdatra.ultrascanner.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SharephotoTest {
    private Sharephoto screen;

    @Before
    public void openWithScanResult() {
        // A solid blue 60x80 bitmap lets assertJpeg tell that the saved file holds this image.
        butelkaActivity.capturedBitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        butelkaActivity.capturedBitmap.eraseColor(Color.BLUE);
        screen = Robolectric.buildActivity(Sharephoto.class).setup().get();
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Dialog button handlers may post work; idling the main looper runs it before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog exitDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The title is compared exactly, trailing space included.
        assertEquals("Exit Without Save ", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void assertJpeg(File file) {
        Bitmap image = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(file.getPath(), image);
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        // JPEG is lossy, so the centre pixel is checked within a margin rather than for exact
        // blue.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16);
    }

    @Test
    public void firstSaveWritesDatedJpegThenSaysAlreadySaved() {
        click(screen, R.id.textsave);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Ultra Sound Scanner").listFiles();
        assertEquals(1, saved.length);
        // The name must be picture, eight digits, T, six digits, then .jpg; a single file shows
        // that the first save made exactly one.
        assertTrue(saved[0].getName(), saved[0].getName().matches("picture\\d{8}T\\d{6}\\.jpg"));
        assertJpeg(saved[0]);
        click(screen, R.id.textsave);
        assertEquals("Image is Already Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedSaveSaysSoAndLeavesImageUnsaved() throws Exception {
        // A plain file where the folder belongs, so the folder is never made.
        new File(Environment.getExternalStorageDirectory(), "Ultra Sound Scanner").createNewFile();
        // The folder cannot be made over a file, so every save fails with the same toast and the
        // image stays unsaved, which is why home still asks.
        click(screen, R.id.textsave);
        assertEquals("Some Thing Went Worng Please Restart The Application", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.textsave);
        assertEquals("Some Thing Went Worng Please Restart The Application", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.texthome);
        exitDialog();
    }

    @Test
    public void shareAsksForSaveFirstThenOffersImageWithLink() {
        click(screen, R.id.textshare);
        assertEquals("Please Save Image First", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // After a save, share writes a second copy as temporary_file.jpg at the storage root. It
        // offers that copy through a chooser wrapping ACTION_SEND, with the file URI as the stream
        // and the store link as text.
        click(screen, R.id.textsave);
        click(screen, R.id.textshare);
        assertJpeg(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg"));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file:///sdcard/temporary_file.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.galdatra.ultrascanner", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeBeforeSaveAsksThenYesGoesToMenu() {
        click(screen, R.id.texthome);
        AlertDialog dialog = exitDialog();
        // The negative button only closes the dialog; home asks again on the next press.
        tap(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(started());

        click(screen, R.id.texthome);
        tap(exitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertStarted(Activity_Select.class, CLEAR_TOP_SINGLE_TOP);
    }

    @Test
    public void backBeforeSaveAsksThenYesGoesToExitWall() {
        // The system back asks the same question, but yes leads to the exit wall instead of the
        // menu.
        screen.onBackPressed();
        tap(exitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertStarted(Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
    }

    @Test
    public void afterSaveHomeAndBackLeaveWithoutAsking() {
        click(screen, R.id.textsave);
        click(screen, R.id.texthome);
        assertStarted(Activity_Select.class, CLEAR_TOP_SINGLE_TOP);
        screen.onBackPressed();
        assertStarted(Activity_ExitWall.class, CLEAR_TOP_SINGLE_TOP);
        // A null here means no dialog was shown at all in this test, not just that one was closed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
