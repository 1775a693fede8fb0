/*
 * Organ choice screen reached from SelectGender's button that stores 0. It reads "gender" from the
 * shared file once in onCreate and fills a banner slot. It also wires four organ buttons, each
 * storing a distinct "organ" code from 0 to 3 before opening butelkaActivity. The
 * more1/rateme/touch controls share groupShown and groupLayout as on the other screens, and both
 * back paths return to SelectGender.
 */
package com.galdatra.ultrascanner;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdHelper;

public class Select_Organ extends Activity {

    AdHelper adHelper = new AdHelper();
    LinearLayout adLayout;
    LinearLayout adContainer;
    /**
     * Holds "gender" as it was at onCreate; a later change to the preference is not seen until the
     * activity is created again.
     */
    int gender;
    SharedPreferences prefs;
    int groupShown;
    LinearLayout rateMeLayout,groupLayout;
    TextView moreButton;
    RelativeLayout touchLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_organ);
        // Shares the "MyPref" file with the gender screens.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // The default of 0 applies when no screen has written the key yet; it is the same value
        // SelectGender's female button stores.
        gender = prefs.getInt("gender",0);
        adContainer = (LinearLayout)findViewById(R.id.admobAD1);
        adLayout    = adHelper.createBannerLayout(this);
        adContainer.addView(adLayout);
        adHelper.loadBannerAds(this);

        groupShown = 1;
        rateMeLayout = (LinearLayout)findViewById(R.id.rateme);
        groupLayout  = (LinearLayout)findViewById(R.id.group);
        moreButton   = (TextView)findViewById(R.id.more1);
        touchLayout  = (RelativeLayout) findViewById(R.id.touch);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When SelectGender is already in the task, CLEAR_TOP with SINGLE_TOP reuses that
                // instance and removes this screen from above it, instead of stacking a new copy.
                Intent intent1 = new Intent(Select_Organ.this,SelectGender.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent1);
            }
        });


        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupShown is 1 while the group is hidden, so the first press shows the group
                // and the next one hides it.
                if(groupShown==1)
                {
                    groupLayout.setVisibility(View.VISIBLE);
                    groupShown =0;
                }
                else
                {
                    groupLayout.setVisibility(View.INVISIBLE);
                    groupShown = 1;
                }
            }
        });

        rateMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adHelper.openRateApp(Select_Organ.this);
                groupLayout.setVisibility(View.INVISIBLE);
            }
        });

        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Organ codes are kidny 0, stomach 1, spleen 2 and thyroid 3. Each code is committed
        // before butelkaActivity starts, so a screen that reads "organ" on creation sees the new
        // value.
        findViewById(R.id.kidny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("organ", 0);
                editor.commit();

                startActivity(new Intent(getApplicationContext(),butelkaActivity.class));
            }
        });
        findViewById(R.id.stomach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("organ", 1);
                editor.commit();

                startActivity(new Intent(getApplicationContext(),butelkaActivity.class));
            }
        });
        findViewById(R.id.spleen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("organ", 2);
                editor.commit();

                startActivity(new Intent(getApplicationContext(),butelkaActivity.class));
            }
        });
        findViewById(R.id.thyroid).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("organ", 3);
                editor.commit();

                startActivity(new Intent(getApplicationContext(),butelkaActivity.class));

            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; the intent then brings SelectGender forward, reusing it if
        // it is present.
        super.onBackPressed();
        Intent intent = new Intent(this,SelectGender.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
