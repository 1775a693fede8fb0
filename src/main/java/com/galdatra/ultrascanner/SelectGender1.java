/*
 * First choice screen after the menu. It uses the same selectgender layout as SelectGender, but
 * sets heading_2 as the header and always removes center1. Its two buttons store 1 or 0 under
 * "gendermale" in the shared "MyPref" file, open SelectGender and request a navigation ad.
 * SelectGender reads that key to decide whether to hide its male button. The more1/rateme/touch
 * controls share groupShown and groupLayout as on the other screens, and both back paths lead to
 * Activity_Select.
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

public class SelectGender1 extends Activity {

    AdHelper adHelper = new AdHelper();
    LinearLayout adLayout;
    LinearLayout adContainer;
    TextView maleButton;
    TextView femaleButton;
    SharedPreferences prefs;
    RelativeLayout headLayout;
    /**
     * 1 while the group is hidden and 0 while it is shown; only more1 toggles it.
     */
    int groupShown;
    LinearLayout rateMeLayout,groupLayout;
    TextView moreButton;
    RelativeLayout touchLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectgender);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SelectGender1.this, Activity_Select.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        headLayout = (RelativeLayout)findViewById(R.id.head);
        // SelectGender leaves the layout's header unchanged, so this call is the header difference
        // between the two screens.
        headLayout.setBackgroundResource(R.drawable.heading_2);


        groupShown = 1;
        rateMeLayout = (LinearLayout)findViewById(R.id.rateme);
        groupLayout  = (LinearLayout)findViewById(R.id.group);
        moreButton   = (TextView)findViewById(R.id.more1);
        touchLayout  = (RelativeLayout) findViewById(R.id.touch);
        // Hidden unconditionally here, whereas SelectGender hides center1 only when "gendermale"
        // is 1.
        findViewById(R.id.center1).setVisibility(View.GONE);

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
                adHelper.openRateApp(SelectGender1.this);
                groupLayout.setVisibility(View.INVISIBLE);
            }
        });

        touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupLayout.setVisibility(View.INVISIBLE);
            }
        });

        adContainer = (LinearLayout)findViewById(R.id.admobAD);
        adLayout    = adHelper.createBannerLayout(this);
        adContainer.addView(adLayout);
        // This screen calls prepareInterstitial rather than the loadInterstitial used by
        // SelectGender; both buttons later call showNavigationAd.
        adHelper.prepareInterstitial(this);

        maleButton    = (TextView)findViewById(R.id.male);
        femaleButton    = (TextView)findViewById(R.id.female);


        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // commit is synchronous, so SelectGender's onCreate reads 1 and removes its male
                // button.
                editor.putInt("gendermale", 1);
                editor.commit();
                startActivity(new Intent(getApplicationContext(),SelectGender.class));
                adHelper.showNavigationAd(SelectGender1.this);
            }
        });

        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Writing 0 explicitly replaces a 1 left over from an earlier visit, so the male
                // button stays visible on SelectGender.
                editor.putInt("gendermale", 0);
                editor.commit();
                startActivity(new Intent(getApplicationContext(),SelectGender.class));
                adHelper.showNavigationAd(SelectGender1.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then returns to Activity_Select, reusing it with the screens above it
        // cleared.
        super.onBackPressed();
        Intent intent = new Intent(this, Activity_Select.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
