/*
 * Screen that shows an interstitial and a banner on entry. When Container.my_sound_on is set, it
 * adds a styled button sized in dp that opens a test activity, and it reports resumes through
 * Container.doHC.
 */
package com.selvanex.bloodpressureanalyzation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;

public class StartActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature only works before setContentView, so the order here matters.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_start);
        AudienceNetworkAds.initialize(this);

        Container.hfhwufhuwhufa = this;
        Ads.showInterstitial(this);
        Ads.showBanner(this);
        RelativeLayout rl = findViewById(R.id.root);
        // Converts dp to pixels; at density 2.0 the button is 110 px tall with 60 px side margins
        // and a 20 px top margin.
        float scale = getResources().getDisplayMetrics().density;
        if (Container.my_sound_on) {
            try {
                Button button = new Button(this);
                button.setText(getResources().getString(R.string.dihoqwa));
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (55 * scale));
                // Placed under the view with id ferhiua and centred across the width.
                params1.addRule(RelativeLayout.BELOW, R.id.ferhiua);
                params1.setMargins((int) (30 * scale), (int) (10 * scale), (int) (30 * scale), 0);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                try {
                    // setBackgroundDrawable is used before API 16, where setBackground is not
                    // available.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        button.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.dwqdq));
                    } else {
                        button.setBackground(ContextCompat.getDrawable(this, R.drawable.dwqdq));
                    }
                } catch (Exception e) {

                }
                try {
                    button.setTextColor(getResources().getColor(R.color.colorgerha));
                } catch (Exception e){

                }
                try {
                    // 21 is taken as sp so it follows the user's font scale; the fallback calls
                    // the plain setter with the same value.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
                } catch (Exception e){
                    button.setTextSize(21);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read again when the button is clicked, so a change after
                        // creation picks AnActivity instead.
                        if (Container.my_sound_on) {
                            Intent intent = new Intent(StartActivity.this, AnTestTestActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(StartActivity.this, AnActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                rl.addView(button, params1);
            } catch (Exception e){

            }
        }
    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick attribute
     * needs; it always opens AnActivity.
     */
    public void jfiwjeia(View view) {
        Intent intent = new Intent(this, AnActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Same rule as in Framework: reported only when the resumed class differs from the
            // last one reported.
            if (!Container.hc.equals("")) {
                if (!Container.lastActivity.equals(getClass().getSimpleName())) {
                    Container.lastActivity = getClass().getSimpleName();
                    Container.doHC(Container.lastActivity);
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Shown before super finishes the activity.
        Ads.showReturnInterstitial(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity itself is torn down.
        Ads.destroyBanner(this);
        super.onDestroy();
    }
}
