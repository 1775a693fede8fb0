/*
 * Shows an exit screen with two alternative button panels, banner ads, and a rate prompt that
 * returns on every resume until the user accepts it. onCreate shows the alternate panel by
 * default. It swaps to the main panel with a recycler ad only when AvailabilityChecker reports
 * availability. Each panel offers the same three actions: finish, open PreviewClass and then
 * request an interstitial, or bring Activity_Select forward. onResume and onPause share rateMe and
 * rateDialog: onResume loads the flag from the default preferences and opens the dialog, and
 * onPause dismisses it under the same flag.
 */
package com.galdatra.ultrascanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;

import unnamed.AdHelper;
import unnamed.AvailabilityChecker;
import unnamed.RecyclerAdHelper;

public class Activity_ExitWall extends Activity {

    private StartAppAd startAppAd = new StartAppAd(this);
    AdHelper adManager = new AdHelper();
    LinearLayout bannerView, exitLayout, exitAltLayout;
    SharedPreferences preferences;
    Dialog rateDialog;
    /**
     * Mirrors the "RATEME" preference as read by the last onResume; onPause depends on it to know
     * whether showRateDialog built a dialog.
     */
    boolean rateMe = true;
    RecyclerAdHelper recyclerAd = new RecyclerAdHelper();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adManager.initialize(this);
        setContentView(R.layout.exitpage);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        LinearLayout banner = (LinearLayout)findViewById(R.id.banner);
        // Two separate banner layouts are created: this one fills the banner slot, and a second
        // one fills admobAD once loading has been started.
        bannerView = adManager.createBannerLayout(this);
        banner.addView(bannerView);

        adManager.loadBannerAds(this);
        LinearLayout adContainer = (LinearLayout)findViewById(R.id.admobAD);
        adContainer.addView(adManager.createBannerLayout(this));

        adManager.loadInterstitial(this);

        exitLayout = (LinearLayout)findViewById(R.id.exit);
        exitAltLayout = (LinearLayout)findViewById(R.id.exit11);


        // These two calls make the alternate panel the visible one, and it stays so whenever the
        // availability check below returns false.
        exitAltLayout.setVisibility(View.VISIBLE);
        exitLayout.setVisibility(View.INVISIBLE);

        if (AvailabilityChecker.getInstance(this).isAvailable()) {

            exitLayout.setVisibility(View.VISIBLE);
            exitAltLayout.setVisibility(View.INVISIBLE);

            recyclerAd.setUp(this);
            LinearLayout rlLayout = (LinearLayout)findViewById(R.id.recyclerView_layout);
            // bannerView is reassigned here, so from now on the field holds the recycler ad layout
            // rather than the top banner.
            bannerView = recyclerAd.createLayout(this);
            rlLayout.addView(bannerView);


            findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();

                }
            });
            findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    startActivity(new Intent(getApplicationContext(), PreviewClass.class));
                    adManager.showInterstitial(Activity_ExitWall.this);


                }
            });

            // Opens Activity_Select. CLEAR_TOP with SINGLE_TOP removes any activities above an
            // existing instance and hands it the intent instead of creating a new copy.
            findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(getApplicationContext(), Activity_Select.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);

                }
            });
        }

        // The alternate panel's listeners are attached whether or not the check passed.
        findViewById(R.id.yes1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        findViewById(R.id.preview1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), PreviewClass.class));
                adManager.showInterstitial(Activity_ExitWall.this);


            }
        });

        findViewById(R.id.rate1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Activity_Select.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
        });

    }

    /**
     * Back presses are consumed without calling super, so this screen stays until a button
     * finishes it or moves away from it.
     */
    @Override
    public void onBackPressed() {


    }


    /**
     * Builds a new dialog on each call and stores it in rateDialog. Yes opens the rating page and
     * stores RATEME as false, so later resumes skip the prompt; no only dismisses, so the prompt
     * appears again on the next resume.
     */
    public void showRateDialog(Activity activity)
    {
        // custom dialog
        rateDialog = new Dialog(activity);

        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.setContentView(R.layout.dialogbox);

        ImageView nobutton = (ImageView)rateDialog.findViewById(R.id.no);
        RelativeLayout yesbutton = (RelativeLayout)rateDialog.findViewById(R.id.yes);

        yesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelper adManager = new AdHelper();
                adManager.openRateApp(activity);
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, so the stored false is already in place when the
                // next onResume reads it.
                editor.putBoolean("RATEME", false);
                editor.commit();
                rateDialog.dismiss();
            }
        });


        nobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();

            }
        });

        rateDialog.show();

    }


    protected void onResume() {
        super.onResume();
        // The default of true means the dialog appears on the first resume after install.
        rateMe =  preferences.getBoolean("RATEME", true);
        if(rateMe)showRateDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is the one read in onResume, so this dismisses only after a resume that built a
        // dialog.
        if(rateMe)rateDialog.dismiss();
    }
}
