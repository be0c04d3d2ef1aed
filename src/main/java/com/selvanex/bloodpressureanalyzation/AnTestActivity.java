/*
 * Runs a hold-to-measure screen: while the focus box is pressed, a handler moves a triangle down
 * one pixel every 20 ms, with sound and vibration, and letting go resets it. When the triangle
 * reaches the box's bottom, random pulse, systolic and diastolic values are stored in Container
 * and the activity restarts, so onCreate shows them. The touch listener, the Runnable and onPause
 * share the static handler and position fields. Container carries the sound flags, the player and
 * the readings across restarts.
 */
package com.selvanex.bloodpressureanalyzation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

public class AnTestActivity extends AppCompatActivity {

    /**
     * Static, so they outlive the finish-and-restart. currentY is the triangle's y during a hold,
     * maxY the lowest y inside the box, targetY where the hold ends and startY where release puts
     * it back.
     */
    private static int currentY;
    private static int maxY;
    private static int targetY;
    private static int startY;
    private Typeface myTypeface;
    /**
     * One handler shared by the touch listener, the animation and onPause; a Handler built without
     * a looper binds to the creating thread's looper.
     */
    private static final Handler handler = new Handler();
    /**
     * Reset in every onCreate, so the first press on a new instance measures targetY and startY
     * again.
     */
    private static boolean initialized = false;
    private Context appContext;
    private ImageView triangle;
    private ImageView focusBox;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_an_test);

        appContext = this;

        AudienceNetworkAds.initialize(this);

        Container.currentActivity = this;
        Ads.showInterstitial(this);
        Ads.showBanner(this);

        initialized = false;

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        focusBox = findViewById(R.id.grehua);
        triangle = findViewById(R.id.ferhiua);
        ImageView muter = findViewById(R.id.geruha);

        // The mute icon reflects my_sound_off, which toggleSound flips.
        if (Container.my_sound_off)
            muter.setImageResource(R.drawable.iuhfwea);
        else
            muter.setImageResource(R.drawable.ibufwuea);

        final TextView diastolicText = findViewById(R.id.greuhia);
        final TextView pulseText = findViewById(R.id.fwehuiaw);
        final TextView systolicText = findViewById(R.id.grehuias);

        // The touch listener is only attached, and these views made visible, when my_sound_on is
        // set; otherwise a hold can never start.
        if (Container.my_sound_on) {
            TextView t24 = findViewById(R.id.grhiia);
            ImageView eu = findViewById(R.id.geruhiha);

            RelativeLayout group2 = findViewById(R.id.uieqwa);
            muter.setVisibility(View.VISIBLE);
            focusBox.setOnTouchListener(touchListener);
            focusBox.setVisibility(View.VISIBLE);
            triangle.setVisibility(View.INVISIBLE);
            group2.setVisibility(View.VISIBLE);
            t24.setVisibility(View.VISIBLE);
            eu.setVisibility(View.VISIBLE);

            // Each step has its own try, so a missing font or one failing view does not skip the
            // rest.
            try {
                myTypeface = Typeface.createFromAsset(getAssets(), "fonts/my_fon.ttf");
            } catch (Exception ex) {
            }
            try {
                pulseText.setTypeface(myTypeface);
            } catch (Exception ex) {
            }
            try {
                diastolicText.setTypeface(myTypeface);
            } catch (Exception ex) {
            }
            try {
                systolicText.setTypeface(myTypeface);
            } catch (Exception ex) {
            }

            // Readings come from Container; they are 0 until a hold completes, since
            // AnTestTestActivity clears them before opening this screen.
            if (Container.systolic == 0)
                systolicText.setText("0");
            else
                systolicText.setText(String.valueOf(Container.systolic));
            diastolicText.setText(String.valueOf(Container.diastolic));
            if (Container.pulse == 0)
                pulseText.setText("0");
            else
                pulseText.setText(String.valueOf(Container.pulse));
        }
    }

    public void showInfoDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.app_info1title));
        builder.setMessage(this.getString(R.string.app_info3msg));

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    // moves the triangle down step by step; when it reaches the target, new values are generated and the screen restarts
    private final Runnable animationTask = new Runnable(){
        public void run(){
            // One pixel per tick at 20 ms: a 200 px path from start to target takes about 4
            // seconds of unbroken holding.
            currentY ++;
            if(currentY >= targetY){
                if (!Container.my_sound_off)
                    vibrator.vibrate(100);
                // Creates the shared player if needed, then pauses it as the hold is over;
                // failures are ignored.
                try {
                    if (Container.my_s == null)
                        Container.my_s = new Soun(R.raw.my_sou, appContext);
                    if (!Container.my_sound_off)
                        Container.my_s.pause();
                }
                catch (Exception ex)
                {
                }
                if (Container.my_sound_on) {
                    // Math.round(Math.random() * 1000) is 0 to 1000 and integer division by 100
                    // gives 0 to 10. Pulse lands in 65 to 75, systolic in 120 to 130 and diastolic
                    // in 59 to 69; 10 only occurs when the draw rounds to 1000.
                    Container.pulse = (int) (65 + Math.round(Math.random() * 1000) / 100);
                    Container.systolic = (int) (120 + Math.round(Math.random() * 1000) / 100);
                    Container.diastolic = (int) (59 + Math.round(Math.random() * 1000) / 100);
                }
                // Restarting with the same intent rebuilds the screen so onCreate shows the new
                // values.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
            else{
                // setY moves the triangle by translation; its layout top stays unchanged.
                triangle.setY(currentY);
                // Stops itself at the target; otherwise removeCallbacks on release or pause stops it.
                handler.postDelayed(this, 20);
            }
        }
    };

    /**
     * Flips the mute flag and restarts the screen so onCreate picks the matching icon.
     */
    public void toggleSound(View v) {
        Container.my_sound_off = !Container.my_sound_off;
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Same flow as the bar screen: the first call stores DEFGG = 1 and shows the box, and later
     * calls show the info dialog.
     */
    public void showIntroBox(View v) {
        try {
            SharedPreferences settings = appContext.getSharedPreferences("DEFG", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            int DEFGG = settings.getInt("DEFGG", 0);

            if (DEFGG != 1) {
                editor.putInt("DEFGG", 1).commit();
                Box cdd = new Box(this, appContext);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.setCanceledOnTouchOutside(false);
                cdd.show();
            } else
                showInfoDialog();
        } catch (Exception ex) {
        }
    }

    /**
     * Store page only while DEFGG is not 1; otherwise the info dialog.
     */
    public void rateApp(View v) {
        try {
            SharedPreferences settings = appContext.getSharedPreferences("DEFG", Context.MODE_PRIVATE);
            int DEFGG = settings.getInt("DEFGG", 0);

            if (DEFGG != 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    startActivity(intent);
                }
            } else
                showInfoDialog();
        } catch (Exception ex) {
        }
    }

    /**
     * Attached to the focus box only when my_sound_on is set.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The view still gets its own handling. Returning true keeps the gesture, so ACTION_UP
            // or ACTION_CANCEL arrives here.
            v.onTouchEvent(event);

            // On release or cancel, pending ticks stop, the idle image returns, and the triangle
            // hides and goes back to startY. Progress is not kept, so reaching the target needs
            // one unbroken hold.
            if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(animationTask);
                focusBox.setImageResource(R.drawable.huifwha);
                triangle.setVisibility(View.INVISIBLE);
                triangle.setY(startY);
                try {
                    if (Container.my_s == null)
                        Container.my_s = new Soun(R.raw.my_sou, appContext);
                    if (!Container.my_sound_off)
                        Container.my_s.pause();
                }
                catch (Exception ex)
                {
                }
            } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
                focusBox.setImageResource(R.drawable.iufwhua);
                triangle.setVisibility(View.VISIBLE);
                // getTop is the layout position, which setY does not change, so every press starts
                // from the top. maxY is the box's bottom minus the triangle's height: a bottom of
                // 600 and a height of 40 give 560.
                currentY = triangle.getTop();
                maxY = focusBox.getBottom() - triangle.getHeight();
                // Only the first press on this instance fixes targetY and startY.
                if(!initialized){
                    targetY = maxY;
                    initialized = true;
                    startY = currentY;
                }
                // The first tick runs after 1 ms; later ones follow every 20 ms.
                handler.postDelayed(animationTask, 1);
                try {
                    if (Container.my_s == null)
                        Container.my_s = new Soun(R.raw.my_sou, appContext);
                    if (!Container.my_sound_off)
                        Container.my_s.play();
                }
                catch (Exception ex)
                {
                }
                // Vibration follows the mute flag, like the sound.
                if (!Container.my_sound_off)
                    vibrator.vibrate(100);
            }

            return true;
        }
    };

    @Override
    public void onPause(){
        super.onPause();
        // The hold ends with the screen; the next press starts the ticks again.
        handler.removeCallbacks(animationTask);
    }

    @Override
    public void onBackPressed() {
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

        this.overridePendingTransition(R.anim.nothing, R.anim.nothing);

        try {
            // doHC runs only when hc is non-empty and this screen differs from the last one
            // reported; exceptions are discarded.
            if (!Container.hc.equals("") && !Container.lastActivity.equals(getClass().getSimpleName())) {
                Container.lastActivity = getClass().getSimpleName();
                Container.doHC(Container.lastActivity);
            }
        } catch (Exception ex) {
        }
    }

}
