// Stand-in for the photo filter library's BrightnessSubFilter (com.zomato.photofilters), written
// from the app's calls; not the library's code.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.SubFilter;

/** Adds brightness (-255..255) to each of red, green and blue. */
public class BrightnessSubFilter implements SubFilter {
    private final int brightness;

    public BrightnessSubFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return PixelOps.apply(bitmap, rgb -> {
            rgb[0] += brightness;
            rgb[1] += brightness;
            rgb[2] += brightness;
        });
    }
}
