/*
 * Main menu that leads into the SelectGender1 flow, with a toggleable "more" group, a rate
 * shortcut and ad slots. The more button, rateme row and touch area share groupShown and
 * groupLayout: the button flips visibility, while the other two only hide the group. Both the back
 * button and the system back key return to Activity_ExitWall using CLEAR_TOP and SINGLE_TOP.
 */
package com.galdatra.ultrascanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdHelper;
import unnamed.AvailabilityChecker;
import unnamed.RecyclerAdHelper;

public class Activity_Select extends Activity {
    LinearLayout recyclerAdView, adContainer, recyclerLayout,rateMeLayout,groupLayout;
    AdHelper adHelper = new AdHelper();
    LinearLayout adView;
    TextView moreButton;
    RelativeLayout touchLayout;
    /**
     * 1 means the group is hidden and the next press of more1 shows it; 0 means the reverse.
     */
    int groupShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adHelper.initialize(this);
        setContentView(R.layout.activity_main_layout);


        findViewById(R.id.start_main1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SelectGender1.class));
                // The next screen is started first, and the transition ad is requested after it.
                adHelper.showTransitionAd(Activity_Select.this);


            }
        });


        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Activity_Select.this,Activity_ExitWall.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });


        // Starting at 1 means the first press of more1 makes the group visible.
        groupShown = 1;
        rateMeLayout = (LinearLayout)findViewById(R.id.rateme);
        groupLayout  = (LinearLayout)findViewById(R.id.group);
        moreButton   = (TextView)findViewById(R.id.more1);
        touchLayout  = (RelativeLayout) findViewById(R.id.touch);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                adHelper.openRateApp(Activity_Select.this);
                groupLayout.setVisibility(View.INVISIBLE);
            }
        });

        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupLayout.setVisibility(View.INVISIBLE);
            }
        });

        // The compact recycler ad is added only when the checker reports availability; otherwise
        // recyclerView_layout receives nothing.
        if (AvailabilityChecker.getInstance(this).isAvailable()) {

            RecyclerAdHelper recyclerAd = new RecyclerAdHelper();
            recyclerAd.setUpCompact(this);
            recyclerLayout = (LinearLayout)findViewById(R.id.recyclerView_layout);
            recyclerAdView = recyclerAd.createLayout(this);
            recyclerLayout.addView(recyclerAdView);
        }



        adContainer = (LinearLayout)findViewById(R.id.admobAD1);
        adView      = adHelper.createBannerLayout(this);
        adContainer.addView(adView);
        // Loading starts after the banner layout has been attached to its container.
        adHelper.loadBannerAds(this);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onBackPressed() {
       // super finishes this activity first. ExitWall is then brought forward, reused if it is
       // already in the task, with any activities above it cleared.
       super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(),Activity_ExitWall.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

    }
}
