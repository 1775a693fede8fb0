/*
 * Turns a camera photo into a scan-style image and hands it to Sharephoto. After the instructions
 * are dismissed, a tap on the camera button takes a picture. onPictureTaken decodes it, turns it
 * 90 degrees and sets it as captureLayout's background, and a delayed snapshot of that layout goes
 * into the static capturedBitmap. Confirming starts a chain of Handler delays that plays the scan
 * animation, overlays an image chosen from preferences, snapshots the layout again, writes
 * image.jpeg and opens Sharephoto, which reads capturedBitmap. The camera is opened and released
 * with the preview surface, and on API 23 and up permissions are requested from onCreate.
 */
package com.galdatra.ultrascanner;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AdHelper;

public class butelkaActivity extends Activity implements Camera.PictureCallback, SurfaceHolder.Callback, View.OnClickListener, Animation.AnimationListener {
    /**
     * Written by both snapshot steps in onCreate, the second after the scan overlay is drawn, and
     * read by Sharephoto when it starts. Being static, it outlives this activity.
     */
    public static Bitmap capturedBitmap = null;
    /**
     * Points at image.jpeg in the external storage root once the inner saveToStorage has run.
     */
    public static File savedFile = null;
    TextView againButton;
    private TextView cameraButton;
    Camera camera;
    RelativeLayout cameraLayout;
    RelativeLayout captureLayout;
    SurfaceView cameraView;
    TextView confirmButton;
    /**
     * 0 selects an organ overlay after the scan, and any other value shows the pregnancy image.
     */
    int gender;
    Handler handler;
    RelativeLayout instructionLayout;
    /**
     * True from surfaceCreated until surfaceDestroyed. onRequestPermissionsResult checks it to
     * tell whether there is a surface to open the camera on.
     */
    boolean isReady = false;
    boolean isRunning = false;
    SharedPreferences prfs;
    private TextView okButton;
    /**
     * When gender is 0, values 0 to 3 pick the kidney, stomach, spleen or thyroid overlay. Any
     * other value leaves the scan animation frame showing.
     */
    int organ;
    int pregnancy;
    ByteArrayOutputStream pngstream;
    Bitmap rawBitmap;
    Bitmap rotatedBitmap;
    ImageView resultImage;
    ImageView scannerImage;
    Animation scanningAnimation;
    SurfaceHolder surfaceHolder;
    String storagePath;
    int tickCounter = 0;
    /**
     * Each run reposts itself on handler after 1000 ms. tickCounter climbs 0, 1, …, 60, and the
     * run after 60 sets it back to 0, which gives 61 values per cycle.
     */
    private Runnable tickRunnable = new Runnable() {
        public void run() {
            if (butelkaActivity.this.tickCounter < butelkaActivity.this.tickLimit) {
                butelkaActivity.this.tickCounter++;
            } else {
                butelkaActivity.this.tickCounter = 0;
            }
            butelkaActivity.this.handler.postDelayed(butelkaActivity.this.tickRunnable, 1000);
        }
    };
    final int tickLimit = 60;
    /**
     * 1 lets onBackPressed leave the screen. The confirm handler sets it to 0, and this class
     * never sets it back.
     */
    int backAllowed;
    /**
     * Set to 1 by the OK button, and the camera button ignores taps until then.
     */
    int instructionsRead;
    private StartAppAd startAppAd=new StartAppAd(this);
 AdHelper adManager=new AdHelper();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_CALENDAR);
        // sdkVersion is an instance field with an initializer, which runs during construction,
        // before onCreate, so it already holds SDK_INT here.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            requestCameraPermissions();
        }

        instructionsRead = 0;
        // The keys must match the ones written elsewhere, with spelling as
        // it stands ("pregency"). Each missing key reads as 0.
        prfs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        gender = this.prfs.getInt("gender", 0);
        organ = this.prfs.getInt("organ", 0);
        pregnancy = this.prfs.getInt("pregency", 0);
        instructionLayout = (RelativeLayout) findViewById(R.id.relative11);
        cameraLayout = (RelativeLayout) findViewById(R.id.relativeLayout01);
        captureLayout = (RelativeLayout) findViewById(R.id.relative12);
        resultImage = (ImageView) findViewById(R.id.img1);
        cameraButton = (TextView) findViewById(R.id.camera1);
        okButton = (TextView) findViewById(R.id.ok);
        againButton = (TextView) findViewById(R.id.again);
        scannerImage = (ImageView) findViewById(R.id.scanner);
        confirmButton = (TextView) findViewById(R.id.ok2);
        scannerImage.setImageResource(R.mipmap.scan_ani);
        scanningAnimation = AnimationUtils.loadAnimation(this, R.anim.righttoleft);
        scanningAnimation.setAnimationListener(this);
        backAllowed = 1;
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                butelkaActivity.this.instructionsRead = 1;
                butelkaActivity.this.instructionLayout.setVisibility(View.INVISIBLE);
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps are ignored until the instructions have been dismissed with OK.
                // Without the camera permission no camera was opened, and the tap does nothing.
                if (butelkaActivity.this.instructionsRead == 1 && butelkaActivity.this.camera != null) {
                    // takePicture returns at once, and the photo arrives later in onPictureTaken,
                    // which this activity implements as the JPEG callback.
                    butelkaActivity.this.camera.takePicture(null, null, null, butelkaActivity.this);
                    butelkaActivity.this.cameraLayout.setVisibility(View.INVISIBLE);
                    // The snapshot runs 1000 ms after the tap on the main thread. It holds the
                    // photo only if onPictureTaken has set the background by then.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            butelkaActivity.this.captureLayout.setDrawingCacheEnabled(true);
                            try {
                                butelkaActivity.this.captureLayout.buildDrawingCache(true);
                                butelkaActivity.capturedBitmap = Bitmap.createBitmap(butelkaActivity.this.captureLayout.getDrawingCache());
                                butelkaActivity.this.captureLayout.setDrawingCacheEnabled(false);
                                butelkaActivity.this.resultImage.setVisibility(View.VISIBLE);
                                butelkaActivity.this.resultImage.setImageBitmap(butelkaActivity.capturedBitmap);
                            } catch (Exception e) {
                            } finally {
                                // Confirm and retry are shown even when the snapshot threw and the
                                // empty catch swallowed it.
                                butelkaActivity.this.confirmButton.setVisibility(View.VISIBLE);
                                butelkaActivity.this.againButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 1000);
                }
            }
        });
        // Retry hides the captured result and shows the live preview again. capturedBitmap keeps
        // the old snapshot until the next capture overwrites it.
        againButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                butelkaActivity.this.captureLayout.setVisibility(View.INVISIBLE);
                butelkaActivity.this.cameraLayout.setVisibility(View.VISIBLE);
                butelkaActivity.this.resultImage.setVisibility(View.INVISIBLE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                butelkaActivity.this.captureLayout.setVisibility(View.VISIBLE);
                butelkaActivity.this.scannerImage.setVisibility(View.VISIBLE);
                butelkaActivity.this.backAllowed = 0;
                butelkaActivity.this.scannerImage.startAnimation(butelkaActivity.this.scanningAnimation);
                butelkaActivity.this.confirmButton.setVisibility(View.INVISIBLE);
                butelkaActivity.this.againButton.setVisibility(View.INVISIBLE);
                // Timeline from the confirm tap: the frame animation starts at 2 s, the overlay
                // replaces it at 5 s, and the final snapshot is taken and Sharephoto opened at 6
                // s.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        butelkaActivity.this.scannerImage.setImageResource(R.drawable.scan);
                        ((AnimationDrawable) butelkaActivity.this.scannerImage.getDrawable()).start();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Choice table, for example gender 0 with organ 2 shows the spleen
                                // image, and gender 1 with any organ shows pregnancy.
                                if (butelkaActivity.this.gender == 0) {
                                    if (butelkaActivity.this.organ == 0) {
                                        butelkaActivity.this.scannerImage.setImageResource(R.mipmap.kidney);
                                    } else if (butelkaActivity.this.organ == 1) {
                                        butelkaActivity.this.scannerImage.setImageResource(R.mipmap.stomach);
                                    } else if (butelkaActivity.this.organ == 2) {
                                        butelkaActivity.this.scannerImage.setImageResource(R.mipmap.spleen);
                                    } else if (butelkaActivity.this.organ == 3) {
                                        butelkaActivity.this.scannerImage.setImageResource(R.mipmap.thyroid);
                                    }
                                } else {
                                    butelkaActivity.this.scannerImage.setImageResource(R.mipmap.pregnancy);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        butelkaActivity.this.captureLayout.setDrawingCacheEnabled(true);
                                        try {
                                            butelkaActivity.this.confirmButton.setVisibility(View.INVISIBLE);
                                            butelkaActivity.this.againButton.setVisibility(View.INVISIBLE);
                                            butelkaActivity.this.captureLayout.buildDrawingCache(true);
                                            // This second snapshot includes the overlay in
                                            // scannerImage and replaces the first capturedBitmap,
                                            // so Sharephoto shows the overlaid image.
                                            butelkaActivity.capturedBitmap = Bitmap.createBitmap(butelkaActivity.this.captureLayout.getDrawingCache());
                                            butelkaActivity.this.captureLayout.setDrawingCacheEnabled(false);
                                            ImageView iv = new ImageView(butelkaActivity.this);
                                            iv.setImageBitmap(butelkaActivity.capturedBitmap);
                                            Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                                            butelkaActivity.this.pngstream = new ByteArrayOutputStream();
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, butelkaActivity.this.pngstream);
                                            // Writes the same snapshot to image.jpeg. The helper
                                            // catches its own errors, so a failed write does not
                                            // skip the finally block.
                                            saveToStorage(butelkaActivity.capturedBitmap);
                                        } catch (Exception e) {
                                        } finally {
                                            // Runs whether or not the snapshot succeeded. If
                                            // createBitmap threw, Sharephoto opens with the
                                            // previous capturedBitmap.
                                            adManager.showAd(butelkaActivity.this);
                                            Intent i = new Intent(butelkaActivity.this.getApplicationContext(), Sharephoto.class);
                                            butelkaActivity.this.startActivity(i);
                                        }
                                    }

                                    // Writes a fixed image.jpeg in the external storage root,
                                    // replacing it on each confirm. Unlike Sharephoto's version,
                                    // it logs errors and does not rethrow them.
                                    private void saveToStorage(Bitmap bitmap) {
                                        butelkaActivity.this.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                        try {
                                            File myCaptureFile = new File(butelkaActivity.this.storagePath);
                                            if (!myCaptureFile.exists()) {
                                                myCaptureFile.mkdirs();
                                            }
                                            butelkaActivity.savedFile = new File(butelkaActivity.this.storagePath, "image.jpeg");
                                            FileOutputStream out = new FileOutputStream(butelkaActivity.savedFile);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.flush();
                                            out.close();
                                        } catch (Exception e) {
                                            Log.e("saveToExternalStorage()", e.getMessage());
                                        }
                                    }
                                }, 1000);
                            }
                        }, 3000);
                    }
                }, 2000);
            }
        });
        this.cameraView = (SurfaceView) findViewById(R.id.CameraView);
        this.surfaceHolder = this.cameraView.getHolder();
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(this);
        this.handler = new Handler();
    }

    /**
     * Restarts the preview after any change in the surface's format or size, but only once a
     * camera has been opened.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (this.camera != null) {
            this.camera.startPreview();
        }
    }

    /**
     * The camera is opened and released together with the surface (see surfaceDestroyed), not in
     * onPause or onResume. Without the camera permission it stays closed until
     * onRequestPermissionsResult opens it on the surface that isReady marks.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        this.isReady = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        this.camera = Camera.open();
        try {
            this.camera.setPreviewDisplay(holder);
            Camera.Parameters params = this.camera.getParameters();
            // In any orientation but landscape, the preview is turned 90 degrees for portrait.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "portrait");
                this.camera.setDisplayOrientation(90);
            }
            this.camera.setParameters(params);
        } catch (IOException e) {
            this.camera.release();
        }
    }

    /**
     * Back works only before a scan is confirmed, and afterwards the press is ignored. When
     * allowed, it starts SelectGender with CLEAR_TOP and SINGLE_TOP, then lets the default
     * handling finish this activity.
     */
    public void onBackPressed() {
        if (this.backAllowed == 1) {
            startActivity(new Intent(getApplicationContext(), SelectGender.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            super.onBackPressed();
        }
    }

    /**
     * surfaceCreated opens a new camera when the surface comes back, so the camera is held only
     * while the surface exists.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.isReady = false;
        if (this.camera != null) {
            this.camera.stopPreview();
            this.camera.release();
        }
    }

    /**
     * Writes the JPEG bytes to a fixed file, decodes them back, and sets a copy turned 90 degrees
     * as captureLayout's background. Any exception shows its message as a toast.
     */
    public void onPictureTaken(byte[] imageByteArray, Camera camera) {
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try {
            FileOutputStream imageFileOS = new FileOutputStream(String.format("/sdcard/image.jpg", System.currentTimeMillis()));
            imageFileOS.write(imageByteArray);
            imageFileOS.close();
            Log.d("Log", "onPictureTaken - wrote bytes: " + imageByteArray.length);
            Environment.getExternalStorageDirectory();
            this.rawBitmap = BitmapFactory.decodeFile("/sdcard/image.jpg");
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0f);
            // A 90-degree matrix swaps the sides, so for example a 640×480 photo becomes a 480×640
            // bitmap. The filter flag smooths the resampling.
            this.rotatedBitmap = Bitmap.createBitmap(this.rawBitmap, 0, 0, this.rawBitmap.getWidth(), this.rawBitmap.getHeight(), matrix, true);
            rotateBitmap(this.rawBitmap, 90.0f);
            BitmapDrawable ob = new BitmapDrawable(getResources(), this.rotatedBitmap);
            this.captureLayout.setVisibility(View.VISIBLE);
            this.captureLayout.setBackgroundDrawable(ob);
            // The rotation matrix makes createBitmap return a new bitmap, which is why the source
            // can be recycled here.
            this.rawBitmap.recycle();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Preview stops once a picture is taken, so it is restarted here, including after a failed
        // save.
        camera.startPreview();
    }

    // Returns the bitmap already rotated in onPictureTaken; the arguments are not used.
    public Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        return this.rotatedBitmap;
    }

    public void onClick(View v) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Read in onCreate and requestCameraPermissions to limit runtime permission requests to API 23
     * (M) and later.
     */
    int sdkVersion = Build.VERSION.SDK_INT;

    public void requestCameraPermissions() {
        if (sdkVersion >= Build.VERSION_CODES.M) {
            // Both permissions are requested when either is missing and at least one has no
            // rationale to show. Request code 1 is the one matched in onRequestPermissionsResult.
            if (!(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }


    /**
     * Only request code 1 is handled, and any other code leaves the method without action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                // grantResults[0] answers for the camera, so it is opened on a surface made while
                // the request was pending.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (this.isReady && this.camera == null) {
                        surfaceCreated(this.surfaceHolder);
                        // By this point surfaceCreated has opened the camera, since the permission
                        // is now granted, so the preview can start.
                        this.camera.startPreview();
                    }
                }
                return;
            }
        }
    }
}
