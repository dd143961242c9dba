// Stand-in for the photo filter library's ColorOverlaySubFilter (com.zomato.photofilters), written
// from the app's calls; not the library's code.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Tints: adds depth * red (green, blue) to each channel, the factors being 0..1. */
public class ColorOverlaySubFilter implements SubFilter {
    private final int depth;
    private final float red;
    private final float green;
    private final float blue;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return PixelOps.apply(bitmap, rgb -> {
            rgb[0] += depth * red;
            rgb[1] += depth * green;
            rgb[2] += depth * blue;
        });
    }
}
