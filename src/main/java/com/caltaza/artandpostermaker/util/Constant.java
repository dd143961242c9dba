package com.caltaza.artandpostermaker.util;

import android.graphics.Bitmap;

import com.caltaza.artandpostermaker.model.DataItem;

import java.util.ArrayList;

/**
 * Process-wide holder shared by the screens: the server data list, the image-loading choice and
 * the bitmaps handed from an editor to the output screen.
 */
public class Constant {
    /**
     * Created on the first getInstance() call, with no locking.
     */
    private static Constant instance;

    /**
     * Static, so it is shared without an instance. The tests wait until it is non-empty before
     * opening screens.
     */
    public static ArrayList<DataItem> dataList = new ArrayList<>();

    public boolean loadWithGlide = false;
    public Bitmap outputBitmap;
    public Bitmap editedImage;

    public static Constant getInstance() {
        if (instance == null) {
            instance = new Constant();
        }
        return instance;
    }
}
