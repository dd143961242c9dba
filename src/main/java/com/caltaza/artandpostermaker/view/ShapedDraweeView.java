package com.caltaza.artandpostermaker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The Fresco image view used for the edge and frame overlays. Like any SimpleDraweeView it needs
 * Fresco to be initialized before it is inflated.
 */
public class ShapedDraweeView extends SimpleDraweeView {

    public ShapedDraweeView(Context context) {
        super(context);
    }

    /**
     * The constructor used when the view is declared in a layout file.
     */
    public ShapedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapedDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
