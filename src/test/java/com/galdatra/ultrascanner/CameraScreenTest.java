/*
 * Drives the camera screen (butelkaActivity) under Robolectric, from the permission request
 * through capture, preview and confirmation to the timed scan that ends in Sharephoto. The helpers
 * must run in order. cameraReady grants both permissions, builds the activity, fires the fake
 * surface callbacks and taps ok. takePicture then presses the shutter and hands onPictureTaken a
 * JPEG directly. Shared state lives in the MyPref preferences, which pick the scan image, and in
 * the static butelkaActivity.capturedBitmap. Timing is checked by advancing the main looper with
 * idle, not by sleeping.
 */
package com.galdatra.ultrascanner;

import static com.galdatra.ultrascanner.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @Before
    public void deviceHasSdcard() {
        // onPictureTaken writes /sdcard/image.jpg, as on a device.
        new File("/sdcard").mkdirs();
    }

    /**
     * Advances the main looper's clock, running every delayed task that falls due within that many
     * seconds.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Plays the surface's part: the camera view's surface is made and sized. */
    private static void surfaceUp(butelkaActivity screen) {
        SurfaceView view = screen.findViewById(R.id.CameraView);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // Every registered callback gets created and then changed, in that order, as a real
        // surface would report them; 320x470 is simply the size given to the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
        }
    }

    /** Opens the screen with camera and storage granted, brings up the surface and dismisses the instructions. */
    private static butelkaActivity cameraReady() {
        // Both permissions must be granted before setup, because setup is where the screen checks
        // them and asks for any that are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        butelkaActivity screen = Robolectric.buildActivity(butelkaActivity.class).setup().get();
        surfaceUp(screen);
        // The instructions sit over the camera until ok is tapped; cameraButtonDoesNothingBeforeOk
        // shows that the shutter is ignored until then.
        click(screen, R.id.ok);
        return screen;
    }

    /** Takes a picture, the camera handing over a 40x30 JPEG, and lets the snapshot run. */
    private static void takePicture(butelkaActivity screen) {
        // The shutter is pressed first so the screen is in its capturing state when the picture
        // arrives.
        click(screen, R.id.camera1);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // No camera delivers data here, so the JPEG is passed to the callback by hand, together
        // with the screen's own camera object.
        screen.onPictureTaken(jpeg.toByteArray(), screen.camera);
        // One second of looper time lets the work posted after the picture run before the test
        // looks at the views.
        idle(1);
    }

    @Test
    public void asksForCameraAndStorageWhenNeitherIsGranted() {
        butelkaActivity screen = Robolectric.buildActivity(butelkaActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // Request code 1 is the one that cameraWaitsForItsPermission passes back to
        // onRequestPermissionsResult.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void asksAgainWhileEitherIsMissingAndNothingOnceBothAreGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        butelkaActivity screen = Robolectric.buildActivity(butelkaActivity.class).setup().get();
        // With only the camera granted, storage is still missing, so a request is made; the second
        // screen is built after storage is also granted and must make none.
        assertNotNull(shadowOf(screen).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(butelkaActivity.class).setup().get();
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void cameraWaitsForItsPermissionThenOpensOnTheSurface() {
        butelkaActivity screen = Robolectric.buildActivity(butelkaActivity.class).setup().get();
        surfaceUp(screen);
        // Without the camera permission, bringing the surface up opens no camera, and the shutter
        // leaves the camera layout showing.
        assertNull(screen.camera);
        click(screen, R.id.ok);
        click(screen, R.id.camera1);
        assertEquals(View.VISIBLE, visibility(screen, R.id.relativeLayout01));

        // The grant is made in the shadow as well as reported in the arrays; storage reported as
        // denied does not keep the preview from starting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(screen.camera).isPreviewing());
    }

    @Test
    public void cameraButtonDoesNothingBeforeOk() {
        butelkaActivity screen = Robolectric.buildActivity(butelkaActivity.class).setup().get();
        click(screen, R.id.camera1);
        idle(1);
        // relative11 holds the instructions; they stay, the camera layout stays and the confirm
        // button ok2 remains hidden.
        assertEquals(View.VISIBLE, visibility(screen, R.id.relative11));
        assertEquals(View.VISIBLE, visibility(screen, R.id.relativeLayout01));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.ok2));
    }

    @Test
    public void pictureShowsTurnedThenConfirmAndAgain() throws Exception {
        butelkaActivity screen = cameraReady();
        takePicture(screen);
        assertEquals(View.INVISIBLE, visibility(screen, R.id.relativeLayout01));
        assertEquals(View.VISIBLE, visibility(screen, R.id.relative12));
        Bitmap shown = ((BitmapDrawable) screen.findViewById(R.id.relative12).getBackground()).getBitmap();
        // The 40x30 picture comes back 30 wide and 40 high, so the preview is turned a quarter
        // turn.
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(View.VISIBLE, visibility(screen, R.id.ok2));
        assertEquals(View.VISIBLE, visibility(screen, R.id.again));
        // This is the static that SharephotoTest fills in itself before opening Sharephoto.
        assertNotNull(butelkaActivity.capturedBitmap);

        click(screen, R.id.again);
        assertEquals(View.VISIBLE, visibility(screen, R.id.relativeLayout01));
        assertEquals(View.INVISIBLE, visibility(screen, R.id.relative12));

        // After again, the system back leaves for SelectGender with clear-top and single-top and
        // finishes the screen.
        screen.onBackPressed();
        assertStarted(SelectGender.class, CLEAR_TOP_SINGLE_TOP);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void confirmScansShowsOrganWritesImageAndOpensSharephoto() throws Exception {
        // gender and organ choose the image that ends the scan; organ 2 is the third button in
        // ChoiceScreensTest's list, spleen.
        myPref().edit().putInt("gender", 0).putInt("organ", 2).commit();
        butelkaActivity screen = cameraReady();
        takePicture(screen);
        click(screen, R.id.ok2);
        ImageView scanner = screen.findViewById(R.id.scanner);
        assertEquals(View.VISIBLE, scanner.getVisibility());
        screen.onBackPressed();
        // While the scan runs, back is ignored and the screen stays.
        assertFalse(screen.isFinishing());

        // The timeline counts from confirm. At 2 s the scan animation is running; at 5 s the
        // result image is shown and nothing has been started yet; at 6 s image.jpeg has been
        // written and Sharephoto started without flags.
        idle(2);
        assertTrue(((AnimationDrawable) scanner.getDrawable()).isRunning());
        idle(3);
        assertEquals(0xFF7B1FA2, color(scanner.getDrawable()));
        assertNull(started());
        idle(1);
        File image = new File(Environment.getExternalStorageDirectory(), "image.jpeg");
        byte[] bytes = Files.readAllBytes(image.toPath());
        // 0xFF 0xD8 are the two bytes every JPEG file opens with.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        assertStarted(Sharephoto.class, 0);
    }

    @Test
    public void scanShowsPregnancyImageForGenderOne() {
        myPref().edit().putInt("gender", 1).putInt("organ", 2).commit();
        butelkaActivity screen = cameraReady();
        takePicture(screen);
        click(screen, R.id.ok2);
        // These are the same 2 s and 3 s steps as in the test above, so the result image is in
        // place; gender 1 shows a different placeholder colour from gender 0.
        idle(2);
        idle(3);
        assertEquals(0xFFEC407A, color(((ImageView) screen.findViewById(R.id.scanner)).getDrawable()));
    }
}
