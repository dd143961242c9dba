// Stand-in for the sticker view library's TextSticker, written from the app's calls; not the
// library's code.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker of (multi-line) text. Callers change text, textPaint or alignment and then call
 * updateLayout(), which lays the text out and sets the size: the widest line plus 8dp padding on
 * each side, the text height plus the same padding. A background drawable keeps the bounds it had
 * when it was set (its intrinsic size, or the sticker's size then) and is drawn behind the text.
 */
public class TextSticker extends Sticker {
    public String text = "";
    public TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

    private final Context context;
    private final int padding;
    private StaticLayout layout;
    private Drawable background;
    private int width;
    private int height;

    public TextSticker(Context context) {
        this.context = context;
        this.padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        setTextSize(20f);
        updateLayout();
    }

    /** Sets the text size in sp. */
    public void setTextSize(float size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
    }

    public void updateLayout() {
        String content = text == null ? "" : text;
        float widest = 0;
        for (String line : content.split("\n", -1)) {
            widest = Math.max(widest, Layout.getDesiredWidth(line, textPaint));
        }
        int textWidth = Math.max(1, (int) Math.ceil(widest));
        Layout.Alignment align = alignment == null ? Layout.Alignment.ALIGN_NORMAL : alignment;
        layout = new StaticLayout(content, textPaint, textWidth, align, 1f, 0f, false);
        width = textWidth + 2 * padding;
        height = layout.getHeight() + 2 * padding;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        if (drawable != null) {
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            drawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        applyTransform(canvas);
        if (background != null) {
            background.draw(canvas);
        }
        canvas.translate(padding, padding);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // This stub sizes the sticker to its text, while the library's TextSticker takes its size
        // from its drawable and shrinks the text to fit it.
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
