// Stand-in for the sticker view library's DrawableSticker, written from the app's calls; not the
// library's code.
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.xiaopo.flying.sticker.Sticker;

/**
 * A sticker showing a Drawable at its intrinsic size. A drawable without an intrinsic size (for
 * example a BitmapDrawable of a null bitmap) takes 200 x 200 and draws whatever it draws there.
 */
public class DrawableSticker extends Sticker {
    private static final int FALLBACK_SIZE = 200;

    public Drawable e;

    public DrawableSticker(Drawable drawable) {
        this.e = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (e == null) {
            return;
        }
        canvas.save();
        applyTransform(canvas);
        e.setBounds(0, 0, getWidth(), getHeight());
        e.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return e != null && e.getIntrinsicWidth() > 0 ? e.getIntrinsicWidth() : FALLBACK_SIZE;
    }

    @Override
    public int getHeight() {
        return e != null && e.getIntrinsicHeight() > 0 ? e.getIntrinsicHeight() : FALLBACK_SIZE;
    }
}
