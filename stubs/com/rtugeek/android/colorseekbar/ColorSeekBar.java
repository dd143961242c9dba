// Stand-in for the colour seek bar library's ColorSeekBar (com.rtugeek.android.colorseekbar),
// written from the app's calls; not the library's code.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar of white, the rainbow and black. Touching or dragging along it picks the colour
 * under the finger: the listener gets bar 0 (the only bar), position 0..100 along the bar (left to
 * right, within the padding) and the opaque colour there.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int bar, int position, int color);
    }

    private static final int[] COLORS = {
            Color.WHITE, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF,
            Color.BLACK
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float density;
    private OnColorChangeListener listener;
    private int position;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Only the base View reads attrs here; the library's own XML attributes, such as its
        // colour seeds, have no effect in this stub.
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setStrokeWidth(2 * density);
        thumbBorder.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float thumb = thumbRadius();
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        float half = Math.max(2 * density, thumb / 2f);
        bar.set(getPaddingLeft() + thumb, cy - half, w - getPaddingRight() - thumb, cy + half);
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    private float thumbRadius() {
        return Math.max(1f, Math.min(12 * density, (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bar, bar.height() / 2f, bar.height() / 2f, barPaint);
        float x = bar.left + bar.width() * position / 100f;
        thumbPaint.setColor(colorAt(position));
        canvas.drawCircle(x, bar.centerY(), thumbRadius() - density, thumbPaint);
        canvas.drawCircle(x, bar.centerY(), thumbRadius() - density, thumbBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void pick(float x) {
        float fraction = bar.width() > 0 ? (x - bar.left) / bar.width() : 0f;
        position = Math.round(Math.max(0f, Math.min(1f, fraction)) * 100f);
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(0, position, colorAt(position));
        }
    }

    /** The gradient's colour at position 0..100, interpolated between the stops. */
    private static int colorAt(int position) {
        float scaled = position / 100f * (COLORS.length - 1);
        int i = Math.min(COLORS.length - 2, (int) scaled);
        float t = scaled - i;
        int c0 = COLORS[i];
        int c1 = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(c0) + (Color.red(c1) - Color.red(c0)) * t),
                Math.round(Color.green(c0) + (Color.green(c1) - Color.green(c0)) * t),
                Math.round(Color.blue(c0) + (Color.blue(c1) - Color.blue(c0)) * t));
    }
}
