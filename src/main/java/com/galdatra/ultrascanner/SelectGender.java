/*
 * Second choice screen of the flow. It reads the "gendermale" value that SelectGender1 stored and,
 * when that value is 1, removes the male button and center1. Each remaining button stores an int
 * under "gender" and opens a different next screen: 1 leads to butelkaActivity and 0 to
 * Select_Organ, which reads the same key. The more1/rateme/touch controls share groupShown and
 * groupLayout as on the other screens. Both the back button and back key go to Activity_Select.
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

public class SelectGender extends Activity {

    AdHelper adHelper = new AdHelper();
    LinearLayout adLayout;
    LinearLayout adContainer;
    TextView maleButton;
    TextView femaleButton;
    SharedPreferences prefs;
    /**
     * 1 while the group is hidden and 0 while it is shown; only the more button changes it.
     */
    int groupShown;
    LinearLayout rateMeLayout,groupLayout;
    TextView moreButton;
    RelativeLayout touchLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectgender);

        // Every screen in this flow reads and writes the same "MyPref" file.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SelectGender.this, Activity_Select.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        groupShown = 1;
        rateMeLayout = (LinearLayout)findViewById(R.id.rateme);
        groupLayout  = (LinearLayout)findViewById(R.id.group);
        moreButton   = (TextView)findViewById(R.id.more1);
        touchLayout  = (RelativeLayout) findViewById(R.id.touch);

        // A missing "gendermale" defaults to 0, so the male button stays visible if SelectGender1
        // never stored a value.
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        int malec = prefs.getInt("gendermale", 0);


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
                adHelper.openRateApp(SelectGender.this);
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
        adHelper.loadInterstitial(this);
        maleButton    = (TextView)findViewById(R.id.male);
        femaleButton    = (TextView)findViewById(R.id.female);

        // GONE also removes the views from layout, unlike INVISIBLE. When SelectGender1 stored 1
        // through its male button, only the female button remains here.
        if(malec==1)
        {
            maleButton.setVisibility(View.GONE);
            findViewById(R.id.center1).setVisibility(View.GONE);
        }

        maleButton.setBackgroundResource(R.drawable.pregnanyscanner_button);
        maleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("gender", 1);
                editor.commit();
                startActivity(new Intent(getApplicationContext(),butelkaActivity.class));
            }
        });

        femaleButton.setBackgroundResource(R.drawable.infectionscanner_button);
        femaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Written with commit before the start, so Select_Organ's onCreate reads 0 as its
                // "gender".
                editor.putInt("gender", 0);
                editor.commit();
                startActivity(new Intent(getApplicationContext(),Select_Organ.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; Activity_Select is then brought forward with the screens
        // above it, such as SelectGender1, cleared.
        super.onBackPressed();
        Intent intent = new Intent(this, Activity_Select.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
