/*
 * Splash screen: it shows a full-screen image. After two seconds on a background thread, it starts
 * Activity_ExitWall and then Activity_Select and finishes itself, which leaves Activity_Select on
 * top with ExitWall beneath it.
 */
package com.galdatra.ultrascanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView image= new ImageView(this);
        image.setImageResource(R.drawable.splash);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(image);

        Thread logoTimer = new Thread() {
            public void run() {
                try {
                    // Any exception in this block, including an interrupted sleep, is swallowed;
                    // neither screen is then started and the splash stays.
                    sleep(2000);
                    Intent menuIntent = new Intent(getApplicationContext(), Activity_ExitWall.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(menuIntent);

                    menuIntent = new Intent(getApplicationContext(), Activity_Select.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(menuIntent);
                    finish();
                } catch (Exception e) {

                }
            }
        };
        logoTimer.start();

    }
}
