// Stand-in for uCrop's UCrop (com.yalantis.ucrop), written from the app's calls; not the
// library's code.
package com.yalantis.ucrop;

/** The request code, result code and extras of the crop screen (UCropActivity). */
public final class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";

    private UCrop() {
    }
}
