package com.caltaza.artandpostermaker.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Posted by the quick editor once the background is set. On the next draw it measures the
 * background, gives the card, the sticker layer and the overlay images that size, keeps a copy
 * of the background as the filters' source, starts the filter thumbnails and points the overlay
 * images at the picked image.
 */
public class DelayedImageRunnable implements Runnable {
    private final ActivityImageEditor1 editor;
    private final Uri uri;

    public DelayedImageRunnable(ActivityImageEditor1 editor, Uri uri) {
        this.editor = editor;
        this.uri = uri;
    }

    @Override
    public void run() {
        // Pre-draw is the first point where imgBg reports its measured size after the background
        // is set.
        editor.imgBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so this runs once. Otherwise every frame would resize the layers
                // and rebuild the thumbnails.
                editor.imgBg.getViewTreeObserver().removeOnPreDrawListener(this);
                // One-element holders shared with the editor.
                editor.heightHolder[0] = editor.imgBg.getMeasuredHeight();
                editor.widthHolder[0] = editor.imgBg.getMeasuredWidth();
                int width = editor.widthHolder[0];
                int height = editor.heightHolder[0];
                // The new sizes below take effect in the layout pass this request schedules.
                editor.cardScreen.requestLayout();
                // Every layer gets the background's exact size so they overlay it pixel for pixel.
                editor.cardScreen.getLayoutParams().width = width;
                editor.cardScreen.getLayoutParams().height = height;
                editor.imgBg.getLayoutParams().width = width;
                editor.imgBg.getLayoutParams().height = height;
                editor.stickerView.getLayoutParams().width = width;
                editor.stickerView.getLayoutParams().height = height;
                editor.imgaddb.getLayoutParams().width = width;
                editor.imgaddb.getLayoutParams().height = height;
                editor.imgaddl.getLayoutParams().width = width;
                editor.imgaddl.getLayoutParams().height = height;
                editor.imgaddr.getLayoutParams().width = width;
                editor.imgaddr.getLayoutParams().height = height;
                editor.imgaddt.getLayoutParams().width = width;
                editor.imgaddt.getLayoutParams().height = height;
                editor.imgadd.getLayoutParams().width = width;
                editor.imgadd.getLayoutParams().height = height;
                editor.imgBg.buildDrawingCache();
                // A copy, so later redraws of the view's cache do not change the filters' source.
                Bitmap cache = editor.imgBg.getDrawingCache();
                // The drawing cache can be null, for example at zero size. Then sourceBitmap keeps
                // its previous value.
                if (cache != null) {
                    editor.sourceBitmap = Bitmap.createBitmap(cache);
                }

                editor.Rvthumbnails.setLayoutManager(new LinearLayoutManager(editor, LinearLayoutManager.HORIZONTAL, false));
                editor.Rvthumbnails.setHasFixedSize(true);
                // ThumbnailLoadTask reads editor.sourceBitmap in its constructor, so the copy
                // above must be made first. The posted run happens after this pre-draw.
                new Handler().post(new ThumbnailLoadTask(editor, editor.getApplication()));

                // All five overlay images show the same picked image.
                editor.imgaddl.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                editor.imgaddb.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                editor.imgaddr.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                editor.imgaddt.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                editor.imgadd.setController(Fresco.newDraweeControllerBuilder().setUri(uri).build());
                // True lets this frame draw.
                return true;
            }
        });
        // Makes sure a draw pass follows, so the listener runs.
        editor.imgBg.invalidate();
    }
}
