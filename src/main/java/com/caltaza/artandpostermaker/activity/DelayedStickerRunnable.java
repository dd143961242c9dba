package com.caltaza.artandpostermaker.activity;

/**
 * Posted one second after the text card becomes a sticker. Name art posts an empty runnable at
 * the same place; this one likewise does nothing.
 */
public class DelayedStickerRunnable implements Runnable {

    /**
     * The editor argument is ignored.
     */
    public DelayedStickerRunnable(ActivityImageEditor editor) {
    }

    @Override
    public void run() {
    }
}
