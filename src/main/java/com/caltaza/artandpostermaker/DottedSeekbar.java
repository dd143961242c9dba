/*
 * Draws a marker drawable over the seek bar's track at each progress value passed to setDots,
 * using the drawable set by setDotsDrawable. Both setters store their value and call invalidate,
 * so the markers change on the next onDraw. Until both are set, or while the maximum is zero or
 * less, only the plain bar is drawn. Each marker is centred vertically in the padded area and
 * placed across the track in proportion to its value over getMax.
 */
package com.caltaza.artandpostermaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

/**
 * A SeekBar that draws a marker drawable at chosen progress values along its track.
 */
public class DottedSeekbar extends AppCompatSeekBar {
    private int[] dots;
    private Drawable dotsDrawable;

    public DottedSeekbar(Context context) {
        super(context);
    }

    public DottedSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DottedSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Progress values at which a marker is drawn.
     */
    public void setDots(int[] dots) {
        this.dots = dots;
        invalidate();
    }

    /**
     * The drawable used for each marker.
     */
    public void setDotsDrawable(int resId) {
        dotsDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A maximum of zero would divide by zero in the x position below, so it is excluded here
        // with the unset values.
        if (dots == null || dotsDrawable == null || getMax() <= 0) {
            return;
        }
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int trackHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // A drawable with no intrinsic width, such as a colour drawable (which reports -1), gets
        // 2dp and at least 1px; at density 3 that is 6px.
        int dotWidth = dotsDrawable.getIntrinsicWidth() > 0 ? dotsDrawable.getIntrinsicWidth()
                : Math.max(1, Math.round(2 * getResources().getDisplayMetrics().density));
        int dotHeight = dotsDrawable.getIntrinsicHeight() > 0 ? Math.min(dotsDrawable.getIntrinsicHeight(), trackHeight)
                : trackHeight;
        int centerY = getPaddingTop() + trackHeight / 2;
        for (int dot : dots) {
            // Example: left padding 16, track 400, max 10 and a dot at 5 give 16 + round(400 *
            // 0.5) = 216; a value above max or below zero lands outside the track.
            int centerX = getPaddingLeft() + Math.round(trackWidth * (float) dot / getMax());
            // Right is computed as left plus dotWidth rather than centerX plus half, so an odd
            // width keeps its full size.
            dotsDrawable.setBounds(centerX - dotWidth / 2, centerY - dotHeight / 2,
                    centerX - dotWidth / 2 + dotWidth, centerY - dotHeight / 2 + dotHeight);
            dotsDrawable.draw(canvas);
        }
    }
}
