// Part of the stand-in for the photo filter library's sub filters (com.zomato.photofilters),
// written from the app's calls; not the library's code.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

/** Runs a per-pixel colour change over a bitmap (a mutable copy when the input is immutable). */
final class PixelOps {
    interface ChannelOp {
        /** Takes and returns {r, g, b} as floats in 0..255 (the result is clamped). */
        void apply(float[] rgb);
    }

    private PixelOps() {
    }

    static Bitmap apply(Bitmap bitmap, ChannelOp op) {
        Bitmap target = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = target.getWidth();
        int h = target.getHeight();
        int[] pixels = new int[w * h];
        target.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            rgb[0] = (p >> 16) & 0xff;
            rgb[1] = (p >> 8) & 0xff;
            rgb[2] = p & 0xff;
            op.apply(rgb);
            pixels[i] = (p & 0xff000000) | (clamp(rgb[0]) << 16) | (clamp(rgb[1]) << 8) | clamp(rgb[2]);
        }
        target.setPixels(pixels, 0, w, 0, 0, w, h);
        return target;
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
