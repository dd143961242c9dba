package com.caltaza.artandpostermaker.activity;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Implemented by the editors: a filter thumbnail was tapped.
 */
public interface EditorCallbacks {
    /**
     * position is the thumbnail index. Position 0 is the unfiltered original.
     */
    void onFilterSelected(Filter filter, int position);
}
