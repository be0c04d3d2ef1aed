/*
 * Entry screen for the test: it requests ads on creation, and its startTest handler opens one of
 * two screens depending on Container.my_sound_on.
 */
package com.selvanex.bloodpressureanalyzation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

public class AnTestTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_an_test_test);

        AudienceNetworkAds.initialize(this);

        Container.currentActivity = this;
        Ads.showInterstitial(this);
        Ads.showBanner(this);
    }

    /**
     * With my_sound_on set, the readings are zeroed before AnTestActivity opens, so it shows 0
     * until a hold finishes. Otherwise AnActivity opens and the readings are left as they are.
     */
    public void startTest(View v) {
        if (Container.my_sound_on) {
            Container.pulse = 0;
            Container.systolic = 0;
            Container.diastolic = 0;
            Intent i = new Intent(this, AnTestActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, AnActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The return ad is requested before the default back handling.
        Ads.showReturnInterstitial(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Ads.destroyBanner(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // doHC runs only when hc is non-empty and this screen differs from the last one reported;
        // no transition override is applied here.
        try {
            if (!Container.hc.equals("") && !Container.lastActivity.equals(getClass().getSimpleName())) {
                Container.lastActivity = getClass().getSimpleName();
                Container.doHC(Container.lastActivity);
            }
        } catch (Exception ex) {
        }
    }

}
