package com.caltaza.artandpostermaker.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.caltaza.artandpostermaker.view.loadpopup;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;

import com.xiaopo.flying.sticker.DrawableSticker;

/**
 * Ends a sticker download: the downloaded file is added to the sticker view as a sticker and the
 * loading popup is closed. A file that is missing or not an image adds nothing.
 */
public class StickerDownloadRunnable implements Runnable {
    private final Context context;
    private final StickerView stickerView;
    private final File file;

    public StickerDownloadRunnable(Context context, StickerView stickerView, File file) {
        this.context = context;
        this.stickerView = stickerView;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // Decoded at full size. decodeFile returns null for a missing or non-image file.
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                stickerView.addSticker(new DrawableSticker(new BitmapDrawable(context.getResources(), bitmap)));
            }
        } finally {
            // In finally, so the loading popup closes even when decoding or adding throws.
            loadpopup.getInstance().hideLoading();
        }
    }
}
