// Stand-in for the photo filter library's Filter (com.zomato.photofilters), written from the app's
// calls; not the library's code. The pixels are computed in Java.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/** A chain of sub filters applied in the order they were added. */
public class Filter {
    private final List<SubFilter> subFilters = new ArrayList<>();

    public Filter() {
    }

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Returns a mutable ARGB_8888 copy of the bitmap with every sub filter applied; null gives null. */
    public Bitmap processFilter(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // This stub copies, while the library filters the given bitmap itself.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (SubFilter subFilter : subFilters) {
            result = subFilter.process(result);
        }
        return result;
    }
}
