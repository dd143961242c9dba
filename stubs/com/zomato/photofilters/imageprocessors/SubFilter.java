// Stand-in for the photo filter library's SubFilter (com.zomato.photofilters), written from the
// app's calls; not the library's code.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

/** One step of a Filter. process changes a mutable bitmap in place and returns it. */
public interface SubFilter {
    /**
     * The library's SubFilter also has getTag and setTag.
     */
    Bitmap process(Bitmap bitmap);
}
