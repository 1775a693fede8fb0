/*
 * Shows the bitmap that butelkaActivity left in its static capturedBitmap field, and lets the user
 * write it as a JPEG to external storage, send it through a share chooser, or return to
 * Activity_Select. A save runs from the click handler into saveImage, which copies the image
 * view's drawing cache and passes the copy to saveToStorage. saveImage reports success back
 * through saveState, and only then does the handler set the two flags. Sharing reads the same view
 * again and writes its own temporary file before building the send intent. Home and back each pick
 * their destination, with or without a dialog, from savedFlag.
 */
package com.galdatra.ultrascanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AdHelper;

/**
 * Shows the snapshot made by butelkaActivity and offers save, share and home. imageSaved gates
 * sharing, and savedFlag decides whether leaving asks for confirmation. Both change only from 0 to
 * 1, on the first save that writes the file.
 */
public class Sharephoto extends Activity {
    LinearLayout adContainer;
    LinearLayout adView;
    ImageView imageView;
    int imageSaved = 0;
    /**
     * Starts at 1, and saveImage sets it to 2 only after saveToStorage returned without throwing.
     * Nothing sets it back to 1.
     */
    int saveState = 1;
    int savedFlag = 0;
    int mode = 1;
    /**
     * Created together with the activity. onCreate uses it to build the ad layout for the admobAD
     * container and then calls prepareAd.
     */
    AdHelper adManager = new AdHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        adContainer = (LinearLayout) findViewById(R.id.admobAD);
        adView = adManager.createAdLayout(this);
        adContainer.addView(adView);
        adManager.prepareAd(this);
        this.imageView = (ImageView) findViewById(R.id.image);
        // Both saving and sharing later read this view through its drawing cache, not this bitmap,
        // so files hold what the view draws at its own size.
        this.imageView.setImageBitmap(butelkaActivity.capturedBitmap);
        findViewById(R.id.textshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sharephoto.this.shareImage();
            }
        });
        findViewById(R.id.textsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveImage catches its own exceptions and sets saveState to 2 only when the file
                // was written; only then are both flags set. Later taps only show the toast.
                if (Sharephoto.this.imageSaved == 0) {
                    Sharephoto.this.saveImage();
                    if (Sharephoto.this.saveState == 2) {
                        Sharephoto.this.imageSaved = 1;
                        Sharephoto.this.savedFlag = 1;
                    }
                    return;
                }
                Toast.makeText(Sharephoto.this.getApplicationContext(), "Image is Already Saved", Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.texthome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no successful save yet, the user is asked first. The dialog's YES starts
                // Activity_Select with the same flags used below.
                if (Sharephoto.this.savedFlag == 0) {
                    Sharephoto.this.showExitDialog();
                    return;
                }
                Intent intent = new Intent(Sharephoto.this, Activity_Select.class);
                // An existing Activity_Select is brought forward, and every activity above it,
                // this screen included, is removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Sharephoto.this.startActivity(intent);
            }
        });
    }

    /**
     * Before any successful save, this only shows a toast. Afterwards it renders the image view
     * into a temporary JPEG at the external storage root and starts a chooser for ACTION_SEND.
     */
    void shareImage() {
        if (this.imageSaved == 1) {
            this.imageView.setDrawingCacheEnabled(true);
            this.imageView.buildDrawingCache(true);
            Bitmap bitmap = this.imageView.getDrawingCache();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
            // A file left by an earlier share is deleted first, so each share replaces it with the
            // current image.
            File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
            if (f.exists()) {
                f.delete();
            }
            // A write failure is only printed, and execution still goes on to build and start the
            // send intent.
            try {
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(f);
                out.write(bytes.toByteArray());
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // The stream extra is a file URI given as a fixed string. It is not built from f.
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
            share.putExtra(Intent.EXTRA_TITLE, "Ultrasound X-ray Scanner ");
            share.putExtra(Intent.EXTRA_SUBJECT, "Ultrasound X-ray Scanner ");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.galdatra.ultrascanner");
            // If no activity can handle the chooser intent, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            try {
                startActivity(Intent.createChooser(share, "Send your image"));
                return;
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), " Whatsapp have not been installed.", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Reached only while imageSaved is still 0.
        Toast.makeText(getApplicationContext(), "Please Save Image First", Toast.LENGTH_LONG).show();
    }

    /**
     * Copies the view's drawing cache into a new bitmap and writes it through saveToStorage. Any
     * exception from either step lands in the catch below, which leaves saveState unchanged, so
     * the caller does not set the flags.
     */
    void saveImage() {
        try {
            this.imageView.setDrawingCacheEnabled(true);
            this.imageView.buildDrawingCache(true);
            Bitmap bitmap1 = Bitmap.createBitmap(this.imageView.getDrawingCache());
            // The copy is taken while the cache is enabled, and the cache is turned off again
            // afterwards.
            this.imageView.setDrawingCacheEnabled(false);
            saveToStorage(bitmap1);
            Toast.makeText(getApplicationContext(), "Image Saved in Ultrasound ScannerFolder", Toast.LENGTH_LONG).show();
            // Set only after the file was written and the toast shown, so the save handler sees 2
            // exactly when this call succeeded.
            this.saveState = 2;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Some Thing Went Worng Please Restart The Application", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each file is named by local time to the second, using a 15-character stamp shaped
     * yyyyMMddTHHmmss. Two saves within the same second get the same name, and the later one
     * replaces the earlier. Errors are logged here and rethrown, so saveImage reports them.
     */
    void saveToStorage(Bitmap bitmap) throws IOException {
        Date tempDate = Calendar.getInstance().getTime();
        String dataString = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(tempDate);
        // The folder sits at the external storage root, and mkdirs below creates it and any
        // missing parents on the first save.
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Ultra Sound Scanner/";
        try {
            File myCaptureFile = new File(storagePath);
            if (!myCaptureFile.exists()) {
                myCaptureFile.mkdirs();
            }
            File file = new File(storagePath, "picture" + dataString + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and compress writes straight into the file
            // stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("saveToExternalStorage()", e.getMessage());
            // Java's precise rethrow allows the caught Exception here under the IOException
            // clause, because the try body throws no other checked exception.
            throw e;
        }
    }

    /**
     * The dialog body is an empty TextView inside a vertical layout. NO only cancels the dialog,
     * and YES starts Activity_Select with CLEAR_TOP and SINGLE_TOP, as the home button does after
     * a save.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        TextView tv = new TextView(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tv);
        builder.setTitle("Exit Without Save ");
        builder.setView(layout);
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Sharephoto.this.startActivity(new Intent(Sharephoto.this.getApplicationContext(), Activity_Select.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        builder.show();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Back leads to Activity_ExitWall, not to the previous screen. Before any successful save the
     * same move waits for YES in a dialog, and super.onBackPressed is not called on either path.
     */
    public void onBackPressed() {
        if (this.savedFlag == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LinearLayout layout = new LinearLayout(this);
            TextView tv = new TextView(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(tv);
            builder.setTitle("Exit Without Save ");
            builder.setView(layout);
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Sharephoto.this.startActivity(new Intent(Sharephoto.this.getApplicationContext(), Activity_ExitWall.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            });
            builder.show();
            return;
        }
        startActivity(new Intent(getApplicationContext(), Activity_ExitWall.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
