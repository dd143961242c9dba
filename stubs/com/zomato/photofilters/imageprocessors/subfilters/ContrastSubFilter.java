// Stand-in for the photo filter library's ContrastSubFilter (com.zomato.photofilters), written
// from the app's calls; not the library's code.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales each channel's distance from mid grey (128) by contrast; 1 leaves the image as it is. */
public class ContrastSubFilter implements SubFilter {
    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return PixelOps.apply(bitmap, rgb -> {
            for (int i = 0; i < 3; i++) {
                rgb[i] = (rgb[i] - 128f) * contrast + 128f;
            }
        });
    }
}
