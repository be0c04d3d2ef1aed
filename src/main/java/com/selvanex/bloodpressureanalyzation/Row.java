/*
 * SeekBar that paints its track as coloured segments laid out left to right in list order, with
 * rounded ends only at the two outer edges, and then draws the usual thumb on top.
 */
package com.selvanex.bloodpressureanalyzation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;

/**
 * SeekBar whose track is painted as coloured segments from the list passed to setSegments. Each Vars
 * gives a width in percent and a colour resource.
 */
public class Row extends AppCompatSeekBar {
    /**
     * Null until setSegments is called, and onDraw reads it, so it must be set before the first
     * draw.
     */
    private ArrayList<Vars> segments;
    private Drawable thumbDrawable;

    public Row(Context context) {
        super(context);
    }

    public Row(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Row(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public void setSegments(ArrayList<Vars> strips) {
        segments = strips;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // Keeps the last thumb set so getThumbDrawable can return it.
        thumbDrawable = thumb;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    @SuppressLint({"Assert", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        int offset;
        int width;
        int height;
        int rightEdge;
        int padLeft = 0;
        int padRight = 0;

        // An empty list skips everything, including super.onDraw, so no thumb is drawn.
        if (segments.size() > 0) {
            offset = getThumbOffset();
            width = getWidth();
            height = getHeight();
            rightEdge = 0;

            for (int i = 0; i < segments.size(); i++) {
                // Draw this logical segment
                if (i == 0) { // First
                    // The first segment leaves the left 10 px of its square rect off, so the
                    // rounded corner shows; the last does the same on the right. Inner joins are
                    // covered by the square rect and look flat.
                    padLeft = 10; // Make look like button.
                    padRight = 0;
                } else if (i == (segments.size() - 1)) { // Last
                    padLeft = 0;
                    padRight = 10;
                } else {
                    padLeft = 0;
                    padRight = 0;
                }
                RectF segRect = new RectF();
                Rect segRect2 = new Rect();
                final Paint paint = new Paint();
                Vars segment = segments.get(i);
                paint.setColor(getResources().getColor(segment.color));
                // Each segment runs from the previous right edge across percent of the width. For
                // example, width 1000 with 30, 50 and 20 gives edges at 300, 800 and 1000.
                int x = ((int) (width * segment.percent / 100)) + rightEdge;
                // last one
                if (i == (segments.size() - 1)) {
                    // The last segment is snapped to the full width, so rounding down in the int
                    // casts cannot leave a gap.
                    if (x != width) // fix float to int conversion error.
                        x = width;
                }
                // Half the thumb offset is left empty at the top and bottom, so the track is
                // thinner than the view.
                segRect.set(rightEdge,
                        offset / 2,
                        x,
                        height - (offset / 2));
                final int radius = 10;
                canvas.drawRoundRect(segRect, radius, radius, paint); // Canvas round
                segRect2.set(rightEdge + padLeft, offset / 2, x - padRight, height - (offset / 2));
                canvas.drawRect(segRect2, paint); // Canvas rectangle.
                rightEdge = x;
            } // For loop ends

            super.onDraw(canvas);
        }
    }
}
