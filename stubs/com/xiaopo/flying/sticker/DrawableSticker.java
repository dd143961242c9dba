// Stand-in for the sticker view library's DrawableSticker, written from the app's calls; not the
// library's code.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a Drawable at its intrinsic size. A drawable without an intrinsic size (for
 * example a BitmapDrawable of a null bitmap) takes 200 x 200 and draws whatever it draws there.
 */
public class DrawableSticker extends Sticker {
    private static final int FALLBACK_SIZE = 200;

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        applyTransform(canvas);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : FALLBACK_SIZE;
    }

    @Override
    public int getHeight() {
        return drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : FALLBACK_SIZE;
    }
}
