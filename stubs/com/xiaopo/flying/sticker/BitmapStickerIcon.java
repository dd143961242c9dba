// Stand-in for the sticker view library's corner icon (BitmapStickerIcon), written from the app's
// calls; not the library's code.
package com.xiaopo.flying.sticker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * A round icon drawn at one corner of the current sticker: gravity 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. Its radius is 15dp; a touch within the radius of its centre hits it.
 */
public class BitmapStickerIcon {
    public StickerIconEvent iconEvent;

    private final Drawable drawable;
    private final int gravity;
    private final float radius = 15f * Resources.getSystem().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        paint.setColor(Color.parseColor("#99000000"));
    }

    /** Places the icon on its corner of the given corners (left-top, right-top, left-bottom, right-bottom). */
    public void locate(float[] corners) {
        int i = gravity >= 0 && gravity <= 3 ? gravity : 0;
        x = corners[i * 2];
        y = corners[i * 2 + 1];
    }

    public void draw(Canvas canvas) {
        canvas.drawCircle(x, y, radius, paint);
        if (drawable != null) {
            int r = (int) (radius * 0.7f);
            drawable.setBounds((int) x - r, (int) y - r, (int) x + r, (int) y + r);
            drawable.draw(canvas);
        }
    }

    public boolean contains(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }
}
