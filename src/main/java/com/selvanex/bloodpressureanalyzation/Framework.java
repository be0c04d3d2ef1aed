package com.selvanex.bloodpressureanalyzation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

public class Framework extends AppCompatActivity {
    Button btn_share, btn_start;
    ImageButton ib_app1, ib_app2, ib_app3, ib_app4;
    ProgressBar progress;
    private static String BASE_URL;
    private static final String ICONS_PREFER = "ICONS_PREFER";
    private static final String ICON_SIZE = "ICON_SIZE";
    private static final int RES_128 = 128;
    private static final int RES_256 = 256;
    private static final int RES_512 = 512;
    /**
     * Becomes true in loadIcons, so later onResume calls do not start the poll again.
     */
    private boolean iconsLoaded = false;
    private Context ctx;
    private static Handler handler;
    private Runnable loadIconsThread;
    /**
     * Package names for the four icon slots; each is used both for the icon file name and for the
     * store link.
     */
    public static String APP1_PKG = "", APP2_PKG = "", APP3_PKG = "", APP4_PKG = "";
    /**
     * -1 means the count is not known yet and keeps the poll waiting; 0 means no icons; 1 to 4 is
     * how many slots are shown.
     */
    public static int iconsAmount = -1;
    private static final Handler shaker = new Handler ();

    private final Runnable runnableShake = new Runnable() {
        @Override
        public void run() {
            Random random = new Random();
            if (iconsAmount > 0) {
                // Picks a slot from 1 to iconsAmount, so only visible buttons shake; for example,
                // 3 gives 1, 2 or 3. A count above 4 can pick a value that matches no branch, and
                // then nothing shakes.
                int i = random.nextInt(iconsAmount) + 1;
                if (i == 1) {
                    startShake(ib_app1);
                }
                else if (i == 2) {
                    startShake(ib_app2);
                }
                else if (i == 3) {
                    startShake(ib_app3);
                }
                else if (i == 4) {
                    startShake(ib_app4);
                }
            }
            // nextInt(1801) gives 0 to 1800, so the delay falls between 200 and 2000 ms.
            int j = random.nextInt(2000-200+1) + 200; // Random delay 200-2000 ms.
            // Reposting itself keeps the loop running until onPause removes it.
            shaker.postDelayed(this, j);
        }
    };

    static {
        // Runs once when the class loads, before any native method below can be called; if the
        // library cannot be loaded, class initialisation fails.
        System.loadLibrary("LayoutRenderingComponent"); // Load native library at runtime.
    }

    // Native methods from the loaded library:
    public native String optimizeRenderingPerformanceNormal();
    public native String optimizeRenderingPerformanceFast();
    public native String optimizeRenderingPerformanceCurrentRuntime();
    public native String optimizeRenderingPerformanceRenderingTime();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, this.getResources().getString(R.string.app_startapp_id), true);
        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                false);
        StartAppAd.disableSplash();
        getSupportActionBar().hide();
        setContentView(R.layout.activity_framework);
        AudienceNetworkAds.initialize(this);

        Container.hfhwufhuwhufa = this;
        // Must run before init, passing the activity, two literal strings and three strings from
        // the native methods.
        Container.ex(this, "1unnr",
                optimizeRenderingPerformanceRenderingTime(),
                optimizeRenderingPerformanceCurrentRuntime(),
                optimizeRenderingPerformanceFast(),
                "RSattLvA6M4");
        init();
    }

    private void init(){
        // The static flag limits creation of the looping sound to once per process; if Soun
        // throws, the error is ignored and my_s is left unset.
        if (!Container.my_framework_ok){
            Container.my_framework_ok = true;
            try {
                Container.my_s = new Soun(R.raw.my_sou, this);
            } catch (Exception e){
            }
        }
        ctx = this;
        ib_app1 = findViewById(R.id.ib_app1);
        ib_app2 = findViewById(R.id.ib_app2);
        ib_app3 = findViewById(R.id.ib_app3);
        ib_app4 = findViewById(R.id.ib_app4);
        handler = new Handler();
        loadIconsThread = new Runnable() { // Waits until the icon server address is ready.
            public void run() {
                // A non-empty warning stops the poll: a dialog that cannot be cancelled is shown,
                // and OK moves the task to the back and kills the process.
                if (!Container.warning.equals("")){
                    new AlertDialog.Builder(Framework.this)
                            .setMessage(Container.warning)
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    moveTaskToBack(true);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(1);
                                }
                            })
                            .show();
                } else {
                    String ip = Container.getRoutingIp(ctx);
                    // Either value not being ready reposts the check after 100 ms.
                    if (ip.equals("0.0.0.0") || iconsAmount == -1) { // Waiting for params.
                        handler.postDelayed(this, 100);
                    }
                    else {
                        BASE_URL = "http://" + ip;
                        // With iconsAmount 0, BASE_URL is set but nothing loads, and iconsLoaded
                        // stays false, so the next onResume polls again.
                        if (iconsAmount > 0) {
                            loadIcons();
                        }
                    }
                }
            }
        };
        setImageButtonActions();
        btn_start = findViewById(R.id.btn_start);
        btn_share = findViewById(R.id.btn_share);
        progress = findViewById(R.id.progressBar);
        try {
            // Tints the spinner; if that fails, the default colour stays.
            progress.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorihoeqwa), PorterDuff.Mode.SRC_IN);
        } catch (Exception e){

        }
        setButtonActions();
        // Created here but not started; loadFramework starts it. wait(5000) on its own monitor
        // acts as a 5 s delay, and the UI change then runs on the main thread; an interrupt skips
        // the reveal.
        thread = new Thread(){
            @Override
            public void run() {
                try {
                    synchronized(this){
                        wait(5000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                findViewById(R.id.buttonbar).setVisibility(LinearLayout.VISIBLE);
                                progress.setVisibility(ProgressBar.GONE);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        Ads.initAds(this);
    }

    /**
     * Replaced on every init; loadFramework starts it only while it is NEW, so repeated calls do
     * nothing.
     */
    private static Thread thread;
    public static void loadFramework ()
    {
        if (thread.getState() == Thread.State.NEW){
            thread.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing any pending poll first means a second onResume cannot run two poll loops.
        stopHandler(); // Just in case.
        shaker.post(runnableShake); // Start periodic shaking.
        try {
            if (handler != null) {
                if (!iconsLoaded) { // Load icons only once.
                    // A delay of 1 ms still puts the first check after the current UI work.
                    handler.postDelayed(loadIconsThread, 1); // Start waiting for ready URL :)
                }
            }
        } catch (Exception e){

        }
        try {
            // An empty hc turns the report off; lastActivity makes sure doHC runs only when a
            // different activity class is resumed.
            if (!Container.hc.equals("")) {
                if (!Container.lastActivity.equals(getClass().getSimpleName())) {
                    Container.lastActivity = getClass().getSimpleName();
                    Container.doHC(Container.lastActivity);
                }
            }
        } catch (Exception e){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopHandler();
        // Pairs with the post in onResume, so no shake runs while paused.
        shaker.removeCallbacks(runnableShake); // Stop shaker on leaving (also on temp.)
    }

    @Override
    public void onStop() {
        super.onStop();
        stopHandler();
    }

    // Shakes the given button horizontally.
    private void startShake(ImageButton b) {
        // Ten translationX keyframes in 100 ms give a short side-to-side jolt that dies down to
        // zero.
        ObjectAnimator
                .ofFloat(b, "translationX", 0, 15, -15, 15, -15, 10, -10, 4, -4, 0)
                .setDuration(100)
                .start();
    }

    private void stopHandler() {
        try {
            if (handler != null) {
                handler.removeCallbacks(loadIconsThread);
            }
        } catch (Exception e){

        }
    }

    private void setImageButtonActions() {
        ib_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doL gets the slot number only when a package is set; the store page opens either
                // way.
                if (!APP1_PKG.trim().equals("")) {
                    Container.doL(1, APP1_PKG, Framework.this);
                }
                Uri uri = Uri.parse(generateStoreURL(APP1_PKG));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });

        ib_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP2_PKG.trim().equals("")) {
                    Container.doL(2, APP2_PKG, Framework.this);
                }
                Uri uri = Uri.parse(generateStoreURL(APP2_PKG));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });

        ib_app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP3_PKG.trim().equals("")) {
                    Container.doL(3, APP3_PKG, Framework.this);
                }
                Uri uri = Uri.parse(generateStoreURL(APP3_PKG));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });

        ib_app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!APP4_PKG.trim().equals("")) {
                    Container.doL(4, APP4_PKG, Framework.this);
                }
                Uri uri = Uri.parse(generateStoreURL(APP4_PKG));
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }
        });
    }

    private void setButtonActions(){
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the share_text string followed by this app's own store link.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + " " + generateStoreURL(getPackageName()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three counters are reset to 0 on each start, before StartActivity opens.
                Container.bfwfhuwa = 0;
                Container.huifwhufa = 0;
                Container.bjfwfa = 0;
                Intent intent = new Intent(Framework.this, StartActivity.class);
                startActivity(intent);
            }
        });
    }

    private void loadIcons() {
        // Rows open by count: 1 or 2 icons show row1 only, and 3 or 4 show row2 as well.
        findViewById(R.id.linearLayout2).setVisibility(RelativeLayout.VISIBLE);
        // Show rows:
        RelativeLayout row1 = findViewById(R.id.row1);
        RelativeLayout row2 = findViewById(R.id.row2);
        // Show icons:
        if (iconsAmount >= 1) {
            row1.setVisibility(RelativeLayout.VISIBLE);
            if(iconsAmount >= 1) { ib_app1.setVisibility(ImageButton.VISIBLE); }
            if(iconsAmount >= 2) { ib_app2.setVisibility(ImageButton.VISIBLE); }
        }
        if (iconsAmount >= 3) {
            row2.setVisibility(RelativeLayout.VISIBLE);
            if(iconsAmount >= 3) { ib_app3.setVisibility(ImageButton.VISIBLE); }
            if(iconsAmount >= 4) { ib_app4.setVisibility(ImageButton.VISIBLE); }
        }
        // Load with best res:
        SharedPreferences prefs = ctx.getSharedPreferences(ICONS_PREFER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        int size = prefs.getInt(ICON_SIZE, -1);
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        // Wi-Fi, or 512 saved by an earlier run, picks 512 and saves it. Once saved, 512 is used
        // even on mobile data. The screen-based choice below is never saved.
        if (wifi || (size == RES_512)) {
            loadIconsRes(RES_512);
            if (size != RES_512) {
                editor.putInt(ICON_SIZE, RES_512).commit();
            }
        } else { // Use screen to detect best res:
            Display display = getWindowManager().getDefaultDisplay();
            Point size_ = new Point();
            display.getSize(size_);
            // Detect pixels amount:
            int pxAmount = size_.x * size_.y;
            // 1920 × 1080 = 2073600; a 1280 × 720 screen (921600 pixels) gets 128, and a 2560 ×
            // 1440 screen gets 256.
            if (pxAmount >= 2073600) // Use 1920 x 1080 as minimum for hi res.
            {
                loadIconsRes(RES_256);
            } else {
                loadIconsRes(RES_128);
            }
        }
        // Marks the work done and cancels any pending poll.
        iconsLoaded = true;
        stopHandler();
    }

    private void loadIconsRes(final int res) {
        // Load icons at the given resolution:
        if (iconsAmount >= 1) { Picasso.with(this).load(generateIconURL(APP1_PKG, res)).into(ib_app1); }
        if (iconsAmount >= 2) { Picasso.with(this).load(generateIconURL(APP2_PKG, res)).into(ib_app2); }
        if (iconsAmount >= 3) { Picasso.with(this).load(generateIconURL(APP3_PKG, res)).into(ib_app3); }
        if (iconsAmount >= 4) { Picasso.with(this).load(generateIconURL(APP4_PKG, res)).into(ib_app4); }
    }

    private String generateIconURL(String pkg, int res) {
        // For example, package com.example.app at 256 gives BASE_URL +
        // "/ic/256/com_example_app.png".
        return BASE_URL + "/ic/" + res + "/" + pkg.replace('.', '_') + ".png";
    }

    private String generateStoreURL(String pkg) {
        return "https://play.google.com/store/apps/details?id=" + pkg;
    }
}
