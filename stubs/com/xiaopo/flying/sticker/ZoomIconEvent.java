// Stand-in for the sticker view library's ZoomIconEvent (com.xiaopo.flying.sticker), written from
// the app's calls; not the library's code.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

/** Scales and rotates the current sticker around its centre while its icon is dragged. */
public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView view, MotionEvent event) {
        view.startZoom(event.getX(), event.getY());
    }

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomTo(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.finishZoom();
    }
}
