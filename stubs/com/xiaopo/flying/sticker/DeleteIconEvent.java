// Stand-in for the sticker view library's DeleteIconEvent (com.xiaopo.flying.sticker), written
// from the app's calls; not the library's code.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Removes the current sticker when its icon is released. */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
