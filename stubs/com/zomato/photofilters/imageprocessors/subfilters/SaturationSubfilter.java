// Stand-in for the photo filter library's SaturationSubfilter (com.zomato.photofilters), written
// from the app's calls; not the library's code.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Scales each channel's distance from the pixel's luminance by level: 0 grey, 1 unchanged. */
public class SaturationSubfilter implements SubFilter {
    private final float level;

    public SaturationSubfilter(float level) {
        this.level = level;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return PixelOps.apply(bitmap, rgb -> {
            float lum = 0.213f * rgb[0] + 0.715f * rgb[1] + 0.072f * rgb[2];
            for (int i = 0; i < 3; i++) {
                rgb[i] = lum + (rgb[i] - lum) * level;
            }
        });
    }
}
