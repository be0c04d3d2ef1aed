/*
 * Shows three segmented bars, each with a draggable thumb whose progress is echoed by a label that
 * follows it. onCreate fills each Row through setupBars, which turns a value array (total first,
 * then parts) into percentage segments. It then adds a progress listener that moves the label, and
 * a one-shot layout listener that pads the bar by half the thumb width and sets a start progress.
 * rateApp and showIntroBox share the DEFGG flag in the DEFG preferences: once showIntroBox stores
 * it, both fall back to showInfoDialog.
 */
package com.selvanex.bloodpressureanalyzation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

public class AnActivity extends AppCompatActivity {

    /**
     * One-shot guards for the layout listeners below. Each flips to true on the first layout pass,
     * so padding and start progress are applied once even though the listeners stay registered.
     */
    private boolean firstRowPadded = false;
    private boolean secondRowPadded = false;
    private boolean thirdRowPadded = false;
    private Context appContext;

    /**
     * Value arrays for setupBars: index 0 is the total and the rest are parts. In each array the
     * parts sum to the total, so the segments add up to 100 percent. Row 0 is built from
     * thirdRowValues and row 2 from firstRowValues.
     */
    private float[] firstRowValues;
    private float[] secondRowValues;
    private float[] thirdRowValues;
    /**
     * Color resources, one per segment. setupBars reads colors[i - 1], so an array must hold at
     * least one fewer entry than its value array: rowColors (4) serves the two 5-value arrays and
     * thirdRowColors (5) the 6-value one.
     */
    private int[] rowColors;
    private int[] thirdRowColors;
    /**
     * Segment lists rebuilt by setupBars and handed to the matching Row.
     */
    private ArrayList<Vars> firstRowBars;
    private ArrayList<Vars> secondRowBars;
    private ArrayList<Vars> thirdRowBars;

    /**
     * Bar views that take a SeekBar listener, expose their thumb drawable and accept a list of
     * Vars segments.
     */
    private Row firstRow;
    private Row secondRow;
    private Row thirdRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature request must come before setContentView or the framework throws; the action
        // bar is then hidden at once.
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_an);

        // Kept for the preference lookups in rateApp and showIntroBox.
        appContext = this;

        AudienceNetworkAds.initialize(this);

        // Registered as the current screen before the ads are requested.
        Container.currentActivity = this;
        Ads.showInterstitial(this);
        Ads.showBanner(this);

        firstRowValues = new float[] {200, 34, 16, 20, 20, 110};
        secondRowValues = new float[] {200, 59, 21, 10, 110};
        thirdRowValues = new float[] {200, 89, 31, 20, 60};

        thirdRowColors = new int[] {R.color.colorfehua,
                R.color.colorgerha,
                R.color.colorihoeqwa,
                R.color.colorgrhua,
                R.color.colorfehua};

        rowColors = new int[] {
                R.color.colorgerha,
                R.color.colorihoeqwa,
                R.color.colorgrhua,
                R.color.colorfehua};

        firstRow = findViewById(R.id.djna);
        // firstRow must already be found, since setupBars calls setSegments on it. Row 0 gets
        // {200, 89, 31, 20, 60}, giving segments of 44.5, 15.5, 10 and 30 percent.
        setupBars(thirdRowValues, rowColors, 0);
        final TextView firstRowLabel = findViewById(R.id.dwdw);
        firstRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for the setProgress call in the layout listener; the
                // label text is the raw progress.
                Rect bounds = firstRow.getThumbDrawable().getBounds();
                firstRowLabel.setText(Integer.toString(progress));
                // Example: thumb left 100, offset 20, label width 30 gives x = 100 + 20 - 15 =
                // 105. lw / 2 is integer division, and before the label's first layout its width
                // is 0.
                int thumbOffset = seekBar.getThumbOffset();
                int lw = firstRowLabel.getWidth();
                // center the label above the thumb
                firstRowLabel.setX(bounds.left + thumbOffset - lw / 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Thumb bounds are only known after layout, so padding waits for the first global layout
        // pass. Half the thumb width on each side (a 40 px thumb gives 20 px) keeps the whole
        // thumb visible at both ends. setProgress then triggers onProgressChanged when the value
        // changes, which places the label.
        firstRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!firstRowPadded) {
                    firstRowPadded = true;
                    Rect bounds = firstRow.getThumbDrawable().getBounds();
                    int width = bounds.right - bounds.left;
                    int padding = width / 2;
                    firstRow.setPadding(padding, 0, padding, 0);
                    firstRow.setProgress(105);
                }
            }
        });

        secondRow = findViewById(R.id.frehdweq);
        // Same wiring as the first row: {200, 59, 21, 10, 110} becomes 29.5, 10.5, 5 and 55
        // percent, and the start progress is 70.
        setupBars(secondRowValues, rowColors, 1);
        final TextView secondRowLabel = findViewById(R.id.eqweqa);
        secondRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Rect bounds = secondRow.getThumbDrawable().getBounds();
                secondRowLabel.setText(Integer.toString(progress));
                int thumbOffset = seekBar.getThumbOffset();
                int lw = secondRowLabel.getWidth();
                secondRowLabel.setX(bounds.left + thumbOffset - lw / 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        secondRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!secondRowPadded) {
                    secondRowPadded = true;
                    Rect bounds = secondRow.getThumbDrawable().getBounds();
                    int width = bounds.right - bounds.left;
                    int padding = width / 2;
                    secondRow.setPadding(padding, 0, padding, 0);
                    secondRow.setProgress(70);
                }
            }
        });

        thirdRow = findViewById(R.id.geruhiha);
        // {200, 34, 16, 20, 20, 110} gives five segments of 17, 8, 10, 10 and 55 percent, matching
        // the five colors of thirdRowColors; the start progress is 60.
        setupBars(firstRowValues, thirdRowColors, 2);
        final TextView thirdRowLabel = findViewById(R.id.fweuhaq);
        thirdRow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Rect bounds = thirdRow.getThumbDrawable().getBounds();
                thirdRowLabel.setText(Integer.toString(progress));
                int thumbOffset = seekBar.getThumbOffset();
                int lw = thirdRowLabel.getWidth();
                thirdRowLabel.setX(bounds.left + thumbOffset - lw / 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        thirdRow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!thirdRowPadded) {
                    thirdRowPadded = true;
                    Rect bounds = thirdRow.getThumbDrawable().getBounds();
                    int width = bounds.right - bounds.left;
                    int padding = width / 2;
                    thirdRow.setPadding(padding, 0, padding, 0);
                    thirdRow.setProgress(60);
                }
            }
        });
    }

    /**
     * Plain dialog with the app info strings; the OK button only closes it.
     */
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

    /**
     * Builds the segment list for one row. A row of 0, 1 or 2 picks the list field and the view;
     * any other index builds nothing and touches no view. The matching Row field must already be
     * set, since the last step calls setSegments and then invalidate to redraw it.
     */
    private void setupBars(float[] values, int[] colors, int row) {
        if (row == 0)
            firstRowBars = new ArrayList<Vars>();
        else if (row == 1)
            secondRowBars = new ArrayList<Vars>();
        else if (row == 2)
            thirdRowBars = new ArrayList<Vars>();

        // values[0] is the total; each following value becomes a percentage segment
        for (int i = 1; i < values.length; i++) {
            float barWeight = values[i];
            Vars segment = new Vars();
            // Float division, so 59 of 200 gives 29.5; a zero total would give infinity or NaN.
            segment.percent = (barWeight / values[0]) * 100;
            // Pairs the first part with the first color; a color array that is too short throws
            // ArrayIndexOutOfBoundsException.
            segment.color = colors[i - 1];
            if (row == 0)
                firstRowBars.add(segment);
            else if (row == 1)
                secondRowBars.add(segment);
            else if (row == 2)
                thirdRowBars.add(segment);
        }

        if (row == 0) {
            firstRow.setSegments(firstRowBars);
            firstRow.invalidate();
        }
        else if (row == 1) {
            secondRow.setSegments(secondRowBars);
            secondRow.invalidate();
        }
        else if (row == 2) {
            thirdRow.setSegments(thirdRowBars);
            thirdRow.invalidate();
        }
    }

    /**
     * Opens the store page only while DEFGG is not 1, that is, before showIntroBox has run, and
     * only if some activity resolves the market URI. After that it shows the info dialog. Any
     * exception is swallowed.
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

    @Override
    public void onResume() {
        super.onResume();

        // Replaces both the enter and exit transition with R.anim.nothing.
        this.overridePendingTransition(R.anim.nothing, R.anim.nothing);

        try {
            // Calls Container.doHC only when hc is non-empty and the last reported screen differs.
            // It records this class name first, so a repeated resume of the same screen does
            // nothing; exceptions are discarded.
            if (!Container.hc.equals("") && !Container.lastActivity.equals(getClass().getSimpleName())) {
                Container.lastActivity = getClass().getSimpleName();
                Container.doHC(Container.lastActivity);
            }
        } catch (Exception ex) {
        }
    }

    public void showIntroBox(View v) {
        try {
            SharedPreferences settings = appContext.getSharedPreferences("DEFG", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            int DEFGG = settings.getInt("DEFGG", 0);

            if (DEFGG != 1) {
                // commit writes synchronously, so the flag is stored before the box appears. From
                // then on both this method and rateApp go to showInfoDialog.
                editor.putInt("DEFGG", 1).commit();
                Box cdd = new Box(this, appContext);
                // Transparent window background so only the box's own layout shows; tapping
                // outside does not close it.
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdd.setCanceledOnTouchOutside(false);
                cdd.show();
            } else
                showInfoDialog();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // The return ad is requested before the default back handling finishes the screen.
        Ads.showReturnInterstitial(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Banner cleanup runs before super.onDestroy.
        Ads.destroyBanner(this);
        super.onDestroy();
    }

}
