// Stand-in for the sticker view library's StickerIconEvent (com.xiaopo.flying.sticker), written
// from the app's calls; not the library's code.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** What a corner icon does while it is pressed, moved and released. */
public interface StickerIconEvent {
    void onActionDown(StickerView view, MotionEvent event);

    void onActionMove(StickerView view, MotionEvent event);

    void onActionUp(StickerView view, MotionEvent event);
}
