package com.caltaza.artandpostermaker.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shared pickers' data (colour palette, font file names, sticker drawables from the assets) and
 * the loading popup shown while a sticker downloads.
 */
public class loadpopup {
    /**
     * Created on the first getInstance() call, with no locking.
     */
    private static loadpopup instance;

    /**
     * ColorListAdapter reports indexes into this palette, and the tests compare against colors[2]
     * and colors[3]. Reordering changes what each index means.
     */
    public static int[] colors = {
            Color.BLACK,
            Color.WHITE,
            Color.parseColor("#F44336"),
            Color.parseColor("#FF9800"),
            Color.parseColor("#FFEB3B"),
            Color.parseColor("#4CAF50"),
            Color.parseColor("#00BCD4"),
            Color.parseColor("#2196F3"),
            Color.parseColor("#3F51B5"),
            Color.parseColor("#9C27B0"),
            Color.parseColor("#E91E63"),
            Color.parseColor("#795548"),
            Color.parseColor("#9E9E9E")
    };

    /**
     * Null until loadStickers runs. Undecodable files are left out, so an index may not match the
     * file's position in the listing.
     */
    public Drawable[] stickers;
    public String[] fontNames;

    private Dialog loadingDialog;

    public static loadpopup getInstance() {
        if (instance == null) {
            instance = new loadpopup();
        }
        return instance;
    }

    /**
     * Lists the file names under assets/fonts, keeps them in fontNames and returns them (an empty
     * array when the folder cannot be read).
     */
    public String[] loadFonts(Context context) {
        try {
            // list() returns bare names, which FontListAdapter prefixes with "fonts/".
            fontNames = context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
            fontNames = new String[0];
        }
        return fontNames;
    }

    /**
     * Decodes every image under assets/stickers into stickers. Files that cannot be read or are
     * not images are skipped.
     */
    public void loadStickers(Context context) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        // Starts empty so a failed listing yields an empty stickers array rather than a null one.
        String[] files = new String[0];
        try {
            files = context.getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String file : files) {
            // try-with-resources closes each stream even when decoding fails.
            try (InputStream in = context.getAssets().open("stickers/" + file)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data that is not an image, and such files are
                // skipped.
                if (bitmap != null) {
                    drawables.add(new BitmapDrawable(context.getResources(), bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stickers = drawables.toArray(new Drawable[0]);
    }

    /**
     * Shows a non-cancelable popup with a spinning progress bar.
     */
    public void showLoading(Context context) {
        // Any earlier popup is dismissed first, so only one is ever tracked.
        hideLoading();
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(new ProgressBar(context));
        // The transparent window background leaves only the spinner visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * Dismisses the loading popup if it is showing.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A failing dismiss is logged, and the reference is still cleared below.
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared even when the popup was not showing, so the next showLoading starts fresh.
        loadingDialog = null;
    }
}
