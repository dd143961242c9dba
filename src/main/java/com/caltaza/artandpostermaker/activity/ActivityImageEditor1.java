/*
 * An Android editing screen that loads the image named by the "imageUri" intent extra into imgBg
 * and lets the user build a poster on top of it inside cardScreen. Text, shape and sticker items
 * live in a StickerView, while filters, frames and one-sided border images change the views around
 * it. Bottom panels slide up and down through slideUp and slideDown, onClick closes every open
 * panel before toggling the tapped one, and onBackPressed closes them one at a time before it
 * offers to leave. FragmentTextEditor edits the selected text sticker through the callback
 * methods, and toolMode decides which property a colour pick changes. Saving copies cardScreen's
 * drawing cache into the shared Constant instance and opens ActivityOutput.
 */
package com.caltaza.artandpostermaker.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.caltaza.artandpostermaker.Fragment.FragmentTextEditor;
import com.caltaza.artandpostermaker.R;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.view.MultiTouchListener;
import com.caltaza.artandpostermaker.view.ShapedDraweeView;
import com.caltaza.artandpostermaker.view.loadpopup;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.caltaza.artandpostermaker.adapter.ColorListAdapter;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.caltaza.artandpostermaker.adapter.FontListAdapter;
import com.caltaza.artandpostermaker.adapter.ShapeListAdapter;
import com.xiaopo.flying.sticker.TextSticker;

public class ActivityImageEditor1 extends AppCompatActivity implements View.OnClickListener, ShapeListAdapter.ShapeSelectListener, FontListAdapter.FontSelectListener, ColorListAdapter.ColorSelectListener, EditorCallbacks, TextWatcher {
    private static final String NATIVE_FILTER = "NativeImageProcessor";

    @BindView(R.id.imgBg)
    public ImageView imgBg;

    @BindView(R.id.imgBgblur)
    public ImageView imgBgblur;

    @BindView(R.id.cardScreen)
    public CardView cardScreen;

    @BindView(R.id.sticker_view)
    public StickerView stickerView;

    @BindView(R.id.Rvthumbnails)
    public RecyclerView Rvthumbnails;

    @BindView(R.id.Rvshapelist)
    public RecyclerView Rvshapelist;

    @BindView(R.id.Rvsticker_list)
    public RecyclerView Rvsticker_list;

    @BindView(R.id.Rvstickerlist)
    public RecyclerView Rvstickerlist;

    @BindView(R.id.llFilter)
    public LinearLayout llFilter;

    @BindView(R.id.llTextshape)
    public LinearLayout llTextshape;

    @BindView(R.id.llsticker)
    public LinearLayout llsticker;

    @BindView(R.id.fltexteditor)
    public FrameLayout fltexteditor;

    @BindView(R.id.llbackground)
    public LinearLayout llbackground;

    @BindView(R.id.llblackwhite)
    public LinearLayout llblackwhite;

    @BindView(R.id.lltexteditor)
    public LinearLayout lltexteditor;

    @BindView(R.id.Cardbw)
    public CardView Cardbw;

    @BindView(R.id.tvShape)
    public TextView tvShape;
    /**
     * One toast is reused by showSelectObjectToast, so a quick run of "select object" warnings
     * reshows that toast instead of building a new one each time.
     */
    public Toast toast;
    @BindView(R.id.llstickerlayer)
    public LinearLayout llstickerlayer;

    @BindView(R.id.rlmainscreen)
    public RelativeLayout rlmainscreen;

    /**
     * Set by initViews from the intent extra; onFilterSelected reloads the picture from it when
     * the first filter (no filter) is picked.
     */
    public Uri imageUri;
    @BindView(R.id.sbOpacitybar)
    public SeekBar sbOpacitybar;

    /**
     * onFilterSelected scales this to widthHolder[0] by heightHolder[0] for every filter after the
     * first, so it must be non-null and both holders positive before such a filter is picked.
     */
    public Bitmap sourceBitmap;
    /**
     * Updated with colorHolder[0] on each colour pick; the applied colour is passed straight to
     * applyStickerColor, not read back from here.
     */
    public int selectedColor = Color.BLACK;

    @BindView(R.id.imgnon)
    public ImageView imgnon;

    @BindView(R.id.imgaddr)
    public ShapedDraweeView imgaddr;

    @BindView(R.id.imgaddl)
    public ShapedDraweeView imgaddl;

    @BindView(R.id.imgaddt)
    public ShapedDraweeView imgaddt;

    @BindView(R.id.imgaddb)
    public ShapedDraweeView imgaddb;

    @BindView(R.id.imgblackright)
    public ImageView imgblackright;

    @BindView(R.id.imgblacktop)
    public ImageView imgblacktop;

    @BindView(R.id.imgblackbottom)
    public ImageView imgblackbottom;

    @BindView(R.id.imgblackleft)
    public ImageView imgblackleft;

    @BindView(R.id.llframe)
    public LinearLayout llframe;

    @BindView(R.id.llemoji)
    public LinearLayout llemoji;

    @BindView(R.id.imgadd)
    public ShapedDraweeView imgadd;

    @BindView(R.id.imgtemp)
    public ImageView imgtemp;

    @BindView(R.id.RvFramlist)
    public RecyclerView RvFramlist;

    @BindView(R.id.imgdone)
    public RelativeLayout imgdone;

    @BindView(R.id.llframelist)
    public LinearLayout llframelist;

    @BindView(R.id.imgSticker)
    public ImageView imgSticker;

    @BindView(R.id.scrollView)
    public HorizontalScrollView scrollView;

    @BindView(R.id.imgdown)
    public ImageView imgdown;

    public File tempImageFile;

    static {
        // Loads the filter library's native code when the class loads, before any
        // Filter.processFilter call in onFilterSelected can run.
        System.loadLibrary(NATIVE_FILTER);
    }

    /**
     * The one-element final arrays let any code holding the reference change the size later;
     * onFilterSelected reads index 0 of each as the target size of the filtered bitmap.
     */
    public final int[] heightHolder = new int[1];
    public final int[] widthHolder = new int[1];
    /**
     * Read once when the activity is created; onFontSelected uses the tapped list position as an
     * index into it and builds the asset path "fonts/" plus the name.
     */
    public String[] fontNames = loadpopup.getInstance().fontNames;
    /**
     * Index 0 is the transparent entry, and OptionAdapter treats position 0 as "no frame": it
     * hides the frame views instead of showing this drawable.
     */
    public int[] frameResIds = {R.drawable.ic_trans, R.drawable.ic_f1, R.drawable.ic_f3, R.drawable.ic_f4, R.drawable.ic_f5, R.drawable.ic_f6, R.drawable.ic_f7, R.drawable.ic_f8, R.drawable.ic_f2};

    /**
     * Bound by ButterKnife rather than by initViews, so the back button in the layout follows the
     * same panel-closing order as the hardware back key.
     */
    @OnClick(R.id.llback)
    public void callonback() {
        onBackPressed();
    }


    public int editMode = 1;
    /**
     * Index 0 holds the last colour picked from the colour list; index 1 is never written here.
     */
    public int[] colorHolder = new int[]{Color.BLACK, Color.WHITE};
    /**
     * ShapeListAdapter gets this array, and onShapeSelected turns the tapped position back into a
     * drawable through the same array, so the two must stay in the same order.
     */
    public int[] shapeResIds = new int[]{
            R.drawable.ic_butterfly,
            R.drawable.ic_like, R.drawable.ic_apple, R.drawable.ic_certificate_shape, R.drawable.ic_coffee_cup, R.drawable.ic_star, R.drawable.ic_stats};


    /**
     * Only a selected TextSticker changes; with nothing selected a toast asks for a selection, and
     * other sticker types are left as they are. A missing font asset makes createFromAsset throw,
     * which the catch logs, so the font stays the same.
     */
    @Override
    public void onFontSelected(int position) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]);
                    TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
                    textSticker.textPaint.setTypeface(typeface);
                    textSticker.updateLayout();
                    stickerView.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Adds a white, centred placeholder sticker at text size 20 and opens the text editor for it;
     * the placeholder text is the same string that onClick compares against to avoid adding a
     * second placeholder.
     */
    public void addTextSticker() {


        TextSticker sticker = new TextSticker(ActivityImageEditor1.this);
        sticker.text = "Double tap\nTo add text !";
        sticker.textPaint.setColor(Color.WHITE);
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;

        sticker.setTextSize(20.0f);

        sticker.updateLayout();

        stickerView.addSticker(sticker);
        // A transparent rectangle the size of the laid-out sticker is set as the background, so
        // the sticker gets a background without changing how it looks until applyStickerColor's
        // "T_bgcolor" branch replaces it.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.parseColor("#00000000"));
        gd.setSize(sticker.getWidth(), sticker.getHeight());
        sticker.setBackgroundDrawable(gd);
        stickerView.invalidate();
        // The editor opens with empty text, not the placeholder, so the first keystroke replaces
        // the placeholder through onTextChanged.
        showTextEditor("");
    }

    /**
     * Called once from onCreate after ButterKnife has bound the fields: it wires the click
     * listeners, loads the background image, fills the shape, sticker and frame lists and sets up
     * the sticker view's icons and callbacks.
     */
    public void initViews() {


        imgdown.setOnClickListener(ActivityImageEditor1.this);

        llbackground.setOnClickListener(ActivityImageEditor1.this);
        lltexteditor.setOnClickListener(ActivityImageEditor1.this);
        llTextshape.setOnClickListener(ActivityImageEditor1.this);
        llblackwhite.setOnClickListener(ActivityImageEditor1.this);
        llsticker.setOnClickListener(ActivityImageEditor1.this);
        llFilter.setOnClickListener(ActivityImageEditor1.this);
        llemoji.setOnClickListener(ActivityImageEditor1.this);
        llstickerlayer.setOnClickListener(ActivityImageEditor1.this);
        imgdone.setOnClickListener(ActivityImageEditor1.this);
        imgblackbottom.setOnClickListener(ActivityImageEditor1.this);
        imgblacktop.setOnClickListener(ActivityImageEditor1.this);
        imgblackleft.setOnClickListener(ActivityImageEditor1.this);
        imgblackright.setOnClickListener(ActivityImageEditor1.this);
        imgnon.setOnClickListener(ActivityImageEditor1.this);
        llframe.setOnClickListener(ActivityImageEditor1.this);


        // ImageView.setAlpha(int) takes 0 to 255, so each step of the bar adds 25; for example
        // progress 4 gives an alpha of 100 on the frame image.
        sbOpacitybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                imgBgblur.setAlpha(progress * 25);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

       

        // Uri.parse throws a NullPointerException when the extra is missing, so the activity
        // cannot start without "imageUri".
        Uri uri = Uri.parse(getIntent().getStringExtra("imageUri"));
        this.imageUri = uri;
        // The Glide path skips both disk and memory caches and does no rotation or size limit
        // here; the other path decodes the whole bitmap, applies the EXIF rotation and shrinks it
        // to the screen.
        if (Constant.getInstance().loadWithGlide) {
            Glide.with(this).load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgBg);
        } else {
            Bitmap bitmap=null;
            try {
                Bitmap original = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                if (original != null) {
                    // EXIF is read from the Uri's own stream, so a provider that gives no file
                    // path still gets its orientation read.
                    InputStream exifStream = getContentResolver().openInputStream(uri);
                    ExifInterface ei = new ExifInterface(exifStream);
                    exifStream.close();
                    // An image without an orientation tag reads as normal, which leaves the
                    // rotation at 0.
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                    int rotate = 0;
                    // Only the three pure rotations are handled; mirrored or transposed
                    // orientations fall through with rotate still 0, so the image is shown as
                    // stored.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    // The rotated copy keeps the full source size; the screen-size limit is
                    // applied afterwards.
                    bitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    int height = displayMetrics.heightPixels;
                    int width = displayMetrics.widthPixels;

                    // Each case limits only the sides that are too large. For example, 800x2400 on
                    // a 1080x1920 screen takes the height branch: scaleBitmap(bm, 800, 1920) gives
                    // 640x1920, keeping the 1:3 ratio.
                    if (bitmap.getWidth() > width && bitmap.getHeight() > height) {
                        bitmap = scaleBitmap(bitmap, width, height);
                    } else if (bitmap.getHeight() > height) {
                        bitmap = scaleBitmap(bitmap, bitmap.getWidth(), height);
                    } else if (bitmap.getWidth() > width) {
                        bitmap = scaleBitmap(bitmap, width, bitmap.getHeight());
                    }
                }

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If decoding failed, bitmap is still null and the background is cleared; if only the
            // scaling failed, the rotated, unscaled bitmap is shown.
            imgBg.setImageBitmap(bitmap);
        }


        tvShape.setOnTouchListener(new MultiTouchListener());
        // DelayedImageRunnable is handed this activity and the image Uri and runs about two
        // seconds later on the main thread.
        new Handler().postDelayed(new DelayedImageRunnable(this, uri), 2000);


        // Shapes are shown four per row; taps come back through onShapeSelected.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        Rvshapelist.setLayoutManager(gridLayoutManager);
        Rvshapelist.setHasFixedSize(true);
        ShapeListAdapter shapeListAdapter = new ShapeListAdapter(this, shapeResIds);
        Rvshapelist.setAdapter(shapeListAdapter);
        // An empty sticker array leaves the list without an adapter; any failure while loading is
        // logged and the screen goes on without stickers.
        try {
            loadpopup.getInstance().loadStickers(ActivityImageEditor1.this);
            if (loadpopup.getInstance().stickers.length > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                Rvsticker_list.setLayoutManager(linearLayoutManager);
                Rvsticker_list.setHasFixedSize(true);
                OptionAdapter stickerAdapter = new OptionAdapter(this, loadpopup.getInstance().stickers, 1);
                Rvsticker_list.setAdapter(stickerAdapter);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mode 2 makes OptionAdapter read resource ids and treat taps as frame choices instead of
        // stickers.
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RvFramlist.setLayoutManager(frameLayoutManager);
        RvFramlist.setHasFixedSize(true);
        OptionAdapter frameAdapter = new OptionAdapter(this, frameResIds, 2);
        RvFramlist.setAdapter(frameAdapter);


        BitmapStickerIcon closeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.iconEvent = new DeleteIconEvent();

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.iconEvent = new FlipHorizontallyEvent();

        // The three icons are drawn on the selected sticker and run delete, zoom and horizontal
        // flip through their events.
        stickerView.setIcons(Arrays.asList(closeIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // Every callback except the click logs with toolMode as its tag, so the log tag changes
        // whenever the text editor changes the colour target.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(toolMode, "onStickerDragFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(toolMode, "onDoubleTapped: double tap will be with two click");

                // Only text stickers open the editor, which starts with the sticker's current text
                // so editing continues from it.
                if (sticker instanceof TextSticker)
                    showTextEditor(((TextSticker) sticker).text);
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(toolMode, "onStickerFlipped");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(toolMode, "onStickerDeleted");
                // Deleting a sticker while the text editor is open closes the editor and brings
                // back the tool bar and the done button, as a back press would.
                if (fltexteditor.getVisibility() == View.VISIBLE) {
                    showViewAnimated(fltexteditor, scrollView);




                    imgdone.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d(toolMode, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(Sticker sticker) {

            }
        });


    }

    /**
     * Replaces the whole text of the selected text sticker; onActivityResult feeds it the "quotes"
     * result of request 33. A null argument becomes the text "null" through String.valueOf.
     */
    public void updateStickerText(String updatedText) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());
                    stikerText.text = String.valueOf(updatedText);
                    stikerText.updateLayout();
                    stickerView.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the done button while editing, puts a new FragmentTextEditor with the given text into
     * fltexteditor and swaps the tool bar for the editor panel.
     */
    public void showTextEditor(String text) {


        imgdone.setVisibility(View.GONE);
        Fragment fragmentTextEditor = new FragmentTextEditor();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        fragmentTextEditor.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes any editor already in the container, so repeated calls leave only one
        // editor fragment.
        fragmentTransaction.replace(R.id.fltexteditor, fragmentTextEditor);
        fragmentTransaction.commit();

        showViewAnimated(scrollView, fltexteditor);

    }

    /**
     * The position indexes loadpopup.colors, the same colour array the colour list adapter shows.
     */
    @Override
    public void onColorSelected(int position) {
        selectedColor = loadpopup.colors[position];
        colorHolder[0] = loadpopup.colors[position];
        // toolMode is the colour target that FragmentTextEditor's tabs set. It starts as "action",
        // which matches none of the type branches in applyStickerColor.
        applyStickerColor(colorHolder[0], toolMode);
    }

    /**
     * The selected sticker must exist for every branch, "layer" included, even though "layer" only
     * colours imgSticker. The text branches do nothing when the selection is not a TextSticker,
     * and a type matching no branch changes nothing.
     */
    public void applyStickerColor(int color, String type) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else {
                // A null type throws here, and the catch only logs it.
                if (type.equals("T_color")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());
                        stikerText.textPaint.setColor(color);
                        stikerText.updateLayout();
                        stickerView.invalidate();
                    }

                } else if (type.equals("T_bgcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(color);
                        // The new background is sized to the sticker as it is laid out now, so
                        // text resized later keeps this background size until a colour is picked
                        // again.
                        gd.setSize(stikerText.getWidth(), stikerText.getHeight());
                        stikerText.setBackgroundDrawable(gd);
                        stickerView.invalidate();
                    }

                } else if (type.equals("layer")) {

                    // The layer colour fills imgSticker across its whole parent, independent of
                    // any sticker.
                    imgSticker.setVisibility(View.VISIBLE);
                    imgSticker.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imgSticker.setBackgroundColor(color);

                } else if (type.equals("T_shadowcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());

                        stikerText.updateLayout();
                        stickerView.invalidate();
                    }

                } else if (type.equals("T_bcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());

                        stikerText.updateLayout();
                        stickerView.invalidate();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closes only the first visible panel in this fixed order on each press, so several presses
     * may be needed; the leave dialog appears only once every panel and the text editor are
     * closed.
     */
    @Override
    public void onBackPressed() {
        imgdown.setVisibility(View.GONE);
        if (Cardbw.getVisibility() == View.VISIBLE) {
            slideDown(Cardbw);
        } else if (llframelist.getVisibility() == View.VISIBLE) {
            slideDown(llframelist);
        } else if (Rvsticker_list.getVisibility() == View.VISIBLE) {
            slideDown(Rvsticker_list);

        } else if (Rvthumbnails.getVisibility() == View.VISIBLE) {
            slideDown(Rvthumbnails);

        } else if (Rvstickerlist.getVisibility() == View.VISIBLE) {
            slideDown(Rvstickerlist);

        } else if (Rvshapelist.getVisibility() == View.VISIBLE) {
            slideDown(Rvshapelist);

        } else if (fltexteditor.getVisibility() == View.VISIBLE) {
            // Leaving the text editor brings back the tool bar and the done button hidden by
            // showTextEditor.
            showViewAnimated(fltexteditor, scrollView);




            imgdone.setVisibility(View.VISIBLE);
        } else {

            AlertDialog.Builder params = new AlertDialog.Builder(this);
            params.setTitle("Leave this page ?");

            // YES finishes the activity without saving; NO only closes the dialog.
            params.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    finish();


                }
            });

            params.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            params.show();

        }

    }

    /**
     * Starts as "action" and is otherwise changed only by the text editor's tabs.
     */
    public String toolMode = "action";

    /**
     * Every panel that is open is first sent down. slideDown sets a view to GONE only when its
     * animation ends, so the toggles below still see the tapped tool's own panel as visible and
     * close it, while a different tool's panel opens.
     */
    @Override
    public void onClick(View v) {
        if (llframelist.getVisibility() == View.VISIBLE) {
            slideDown(llframelist);
        }
        if (Cardbw.getVisibility() == View.VISIBLE) {
            slideDown(Cardbw);
        }
        if (Rvsticker_list.getVisibility() == View.VISIBLE) {
            slideDown(Rvsticker_list);
        }
        if (Rvthumbnails.getVisibility() == View.VISIBLE) {
            slideDown(Rvthumbnails);
        }
        if (Rvstickerlist.getVisibility() == View.VISIBLE) {
            slideDown(Rvstickerlist);
        }
        if (Rvshapelist.getVisibility() == View.VISIBLE) {
            slideDown(Rvshapelist);
        }



        // A colour matrix with saturation 0 gives a greyscale filter; only the four border cases
        // use it.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(matrix);

        switch (v.getId()) {

            case R.id.imgdown: {
                onBackPressed();
            }
            break;
            case R.id.llback: {
                onBackPressed();
            }
            break;
            case R.id.lltexteditor: {
                // A null selection makes sticker.text throw and a non-text selection fails the
                // cast; both land in the catch and add a new sticker. Only a selected placeholder
                // sticker adds nothing.
                try {

                    // a new text sticker is only added when the selected one is not the placeholder
                    TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                    if (!sticker.text.equals("Double tap\nTo add text !")) {
                        addTextSticker();
                    }
                } catch (Exception e) {
                    addTextSticker();
                    e.printStackTrace();
                }


            }

            break;
            // Each tool button toggles its own panel, opening it with slideUp and closing it with
            // slideDown.
            case R.id.llTextshape:
                if (Rvshapelist.getVisibility() != View.VISIBLE) {
                    slideUp(Rvshapelist);
                } else {
                    slideDown(Rvshapelist);
                }

                break;

            case R.id.llFilter:
                if (Rvthumbnails.getVisibility() != View.VISIBLE) {
                    slideUp(Rvthumbnails);
                } else {
                    slideDown(Rvthumbnails);

                }


                break;

            case R.id.llemoji:

                if (Rvsticker_list.getVisibility() != View.VISIBLE) {
                    slideUp(Rvsticker_list);
                } else {
                    slideDown(Rvsticker_list);
                }

                break;

            case R.id.llblackwhite:

                if (Cardbw.getVisibility() != View.VISIBLE) {
                    slideUp(Cardbw);
                } else {
                    slideDown(Cardbw);
                }

                break;
            // Confirmation comes first because saving ends the editor.
            case R.id.imgdone: {
                AlertDialog.Builder params = new AlertDialog.Builder(this);
                params.setTitle("Are you sure want to save this image ?");

                params.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        // The sticker view is locked before the capture, and the copied drawing
                        // cache of cardScreen goes into the shared Constant instance before
                        // ActivityOutput starts and this activity finishes.
                        Constant.getInstance().editedImage = null;
                        stickerView.setLocked(true);
                        cardScreen.setDrawingCacheEnabled(true);
                        Constant.getInstance().outputBitmap = Bitmap.createBitmap(cardScreen.getDrawingCache());
                        startActivity(new Intent(ActivityImageEditor1.this, ActivityOutput.class));
                        finish();


                    }
                });

                params.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                params.show();




            }
            break;
            case R.id.llsticker:
                // Request 99 returns a sticker URL that onActivityResult downloads with
                // ImageDownloadTask.
                startActivityForResult(new Intent(this, ActivityStickerCategory.class), 99);
                break;
            case R.id.llframe:

                if (llframelist.getVisibility() != View.VISIBLE) {

                    slideUp(llframelist);
                } else {
                    slideDown(llframelist);
                }


                break;
            // Hides all four border images, removing any border.
            case R.id.imgnon:

                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddb.setVisibility(View.GONE);
                break;

            // Each border button shows only its own side's image in greyscale and hides the other
            // three, so at most one border is visible at a time.
            case R.id.imgblackbottom:
                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddb.setVisibility(View.VISIBLE);
                imgaddb.setColorFilter(cf);
                break;

            case R.id.imgblackleft:
                imgaddb.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddl.setVisibility(View.VISIBLE);
                imgaddl.setColorFilter(cf);
                break;

            case R.id.imgblacktop:
                imgaddb.setVisibility(View.GONE);
                imgaddl.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddt.setVisibility(View.VISIBLE);
                imgaddt.setColorFilter(cf);
                break;

            case R.id.imgblackright:

                imgaddb.setVisibility(View.GONE);
                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.VISIBLE);
                imgaddr.setColorFilter(cf);
                break;

        }


    }


    /**
     * Every change replaces the selected text sticker's whole text; with nothing selected, each
     * keystroke reshows the selection toast.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else {
                if (stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());
                    stikerText.text = String.valueOf(s);
                    stikerText.updateLayout();
                    stickerView.invalidate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Position 0 reloads the original image from its Uri; any other position filters a fresh
     * scaled copy of sourceBitmap, so filters never stack on one another.
     */
    @Override
    public void onFilterSelected(Filter filter, int position) {

        // The view is cleared before the new image is set, so the previous bitmap is no longer
        // shown if loading the next one fails.
        imgBg.setImageBitmap(null);
        imgBg.setImageResource(0);

        if (position > 0) {
            imgBg.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(sourceBitmap, widthHolder[0], heightHolder[0], false)));
        } else {
            imgBg.setImageURI(imageUri);
        }
    }

    /**
     * onBackPressed runs first to close the topmost open panel, then the chosen shape is added as
     * a new sticker.
     */
    @Override
    public void onShapeSelected(int position) {

        onBackPressed();
        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(this, shapeResIds[position])));


    }


    /**
     * Returns null for a null Uri and the Uri's own path when the query returns no cursor;
     * otherwise it reads the DATA column of the first row.
     */
    public String getPathFromUri(Uri contentUri) {

        if (contentUri == null) {
            return null;
        }

        Cursor cursor = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The cursor needs at least one row, since getString after moveToFirst on an empty
            // cursor throws.
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
    }


    /**
     * Fits the bitmap inside maxWidth by maxHeight keeping its ratio, and returns it unchanged
     * when either limit is 0 or less.
     */
    public final Bitmap scaleBitmap(Bitmap bm, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // The tighter side decides. For 4000x3000 into 1080x1920, ratioBitmap is 1.333 and
            // ratioMax 0.5625, so the width is fixed at 1080 and the height becomes 1080 / 1.333 =
            // 810.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            bm = Bitmap.createScaledBitmap(bm, finalWidth, finalHeight, true);
            return bm;
        } else {
            return bm;
        }
    }

    /**
     * The type string picks one of three independent branches; only "textsize" uses input, and the
     * others just relayout and redraw the selected sticker.
     */
    public void applyTextStyle(float input, String type) {
        if (type.equals("letterspace")) {
            try {
                if (stickerView.getCurrentSticker() == null) {
                    showSelectObjectToast();
                } else {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker stickerText = ((TextSticker) stickerView.getCurrentSticker());
                        stickerText.updateLayout();
                        stickerView.invalidate();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (type.equals("textsize")) {
            try {

                if (stickerView.getCurrentSticker() == null) {
                    showSelectObjectToast();
                } else {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker stickerText = ((TextSticker) stickerView.getCurrentSticker());

                        stickerText.setTextSize(input);
                        stickerText.updateLayout();
                        stickerView.invalidate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This branch casts without a type check, so a non-text selection throws
        // ClassCastException, which the catch logs.
        if (type.equals("border")) {
            try {
                if (stickerView.getCurrentSticker() == null) {
                    showSelectObjectToast();
                } else {
                    TextSticker stikerText = ((TextSticker) stickerView.getCurrentSticker());
                    stikerText.updateLayout();
                    stickerView.invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The toast is created only on the first call; afterwards the same Toast object is shown
     * again.
     */
    public void showSelectObjectToast() {
        try {
            // throws while no toast has been created yet
            toast.getView().isShown();
        } catch (Exception ex) {
            toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * The first view is hidden at once and the second slides in from the bottom; onBackPressed and
     * onStickerDeleted call it with the arguments reversed to undo showTextEditor.
     */
    public void showViewAnimated(View gone, View visible) {
        gone.setVisibility(View.GONE);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        visible.startAnimation(animation);
        visible.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 33 returns a quote under "quotes" that replaces the selected text sticker's
        // text.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            final String stickerText = data.getStringExtra("quotes");
            updateStickerText(stickerText);

        }

        // Request 99 comes from the sticker-category screen started in onClick.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            new ImageDownloadTask().execute(data.getStringExtra("stickerurl"));
        }
    }


    /**
     * Downloads one image URL to a file in the background, then hands the file to a media scan and
     * to StickerDownloadRunnable on the main thread; a loading popup covers the whole download.
     */
    public class ImageDownloadTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                sdf.format(new Date());
                InputStream input = new BufferedInputStream(url.openStream());
                // The file goes into a "Share Images/sent" folder on external storage; mkdirs does
                // nothing when the folder already exists.
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator);
                folder.mkdirs();


                // The name is fixed, so each download overwrites the previous file.
                tempImageFile = new File(folder, "tempImg" + ".jpg");

                OutputStream output = new FileOutputStream(tempImageFile);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percentage is total*100/fileLength. With a known length, 5120 of 10240
                    // bytes gives 50. When the server sends no length, getContentLength returns -1
                    // and the value is negative. A length of 0 divides by zero, which the catch
                    // takes as a failed download.
                    publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A null file tells onPostExecute that the download failed.
                tempImageFile = null;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the loading popup is already up
            // when the download starts.
            loadpopup.getInstance().showLoading(ActivityImageEditor1.this);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // Runs even if the download failed. A failed download left tempImageFile null,
                // so this throws and the catch closes the loading popup. Otherwise finishing is
                // left to the listener and the runnable.
                MediaScannerConnection.scanFile(ActivityImageEditor1.this, new String[]{tempImageFile.getAbsolutePath()}, null,
                        new ScanCompletedListener());
                // The sticker view and the file go to StickerDownloadRunnable about two seconds
                // later on the main thread.
                new Handler().postDelayed(new StickerDownloadRunnable(ActivityImageEditor1.this, stickerView, tempImageFile), 2000);

            } catch (Exception e) {
                e.printStackTrace();
                loadpopup.getInstance().hideLoading();
            }
        }
    }


    /**
     * Holds the single image view of a shapetlistitem row, used for both stickers and frames.
     */
    public class ShapeViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;


        public ShapeViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgShape);


        }
    }

    /**
     * Shows either drawables or resource ids depending on mode: mode 1 reads drawables and adds
     * the tapped one as a sticker, and any other mode reads resIds and treats the tap as a frame
     * choice.
     */
    public class OptionAdapter extends RecyclerView.Adapter<ShapeViewHolder> {

        public Drawable[] drawables;
        public int[] resIds;
        public int itemCount = 0;
        public LayoutInflater inflater;
        public int mode = 1;


        /**
         * Each constructor fills only one of the two arrays and sets itemCount from its length, so
         * the mode passed must match the constructor used or binding reads a null array.
         */
        public OptionAdapter(ActivityImageEditor1 context, Drawable[] drawables, int mode) {
            this.inflater = LayoutInflater.from(context);
            this.itemCount = drawables.length;
            this.drawables = drawables;
            this.mode = mode;
        }

        public OptionAdapter(Context context, int[] resIds, int mode) {
            this.inflater = LayoutInflater.from(context);
            this.resIds = resIds;
            this.mode = mode;
            this.itemCount = resIds.length;
        }


        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        /**
         * The click listener captures the bound position, so a tap adds or shows the item in that
         * row.
         */
        public void bindHolder(ShapeViewHolder holder, final int position) {

            if (mode == 1)
                holder.image.setImageDrawable(drawables[position]);
            else
                holder.image.setImageResource(resIds[position]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode == 1) {
                        // The sticker is added first, then onBackPressed closes the open sticker
                        // panel.
                        getEditor().stickerView.addSticker(new DrawableSticker(drawables[position]));
                        onBackPressed();
                    } else {
                        ImageView imgaddue = getEditor().imgadd;
                        // Position 0 is the transparent frame and hides both imgadd and the frame
                        // image; any other position shows the frame in imgBgblur, whose alpha
                        // follows the opacity bar, and lets it be moved with touch.
                        if (position == 0) {
                            imgaddue.setVisibility(View.GONE);
                            imgBgblur.setVisibility(View.GONE);
                        } else {
                            imgaddue.setVisibility(View.VISIBLE);
                            getEditor().imgBgblur.setImageResource(resIds[position]);
                            imgBgblur.setVisibility(View.VISIBLE);
                            imgBgblur.setOnTouchListener(new MultiTouchListener());
                        }
                    }
                }
            });
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeViewHolder(inflater.inflate(R.layout.shapetlistitem, parent, false));
        }


        /**
         * Returns the enclosing activity, so the click listener reaches the activity's bound
         * views.
         */
        final ActivityImageEditor1 getEditor() {
            return ActivityImageEditor1.this;
        }
    }

    /**
     * The layout must be set before ButterKnife.bind so the bound views exist, and initViews runs
     * last because it uses them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createimage1);
        ButterKnife.bind(this);
        Fresco.initialize(getApplication());


        initViews();
    }

    /**
     * Unlocks the sticker view each time the screen comes back, undoing the lock set when saving.
     */
    @Override
    public void onResume() {
        super.onResume();
        stickerView.setLocked(false);
    }

    /**
     * Hides the down arrow at once but sets the panel to GONE only when the animation ends, so it
     * still counts as visible while sliding down.
     */
    public void slideDown(final View view) {

        imgdown.setVisibility(View.GONE);
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(slideDown);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The panel is visible from the start of the animation, and the down arrow appears only once
     * the panel has finished sliding up.
     */
    public void slideUp(final View view) {
        view.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imgdown.setVisibility(View.VISIBLE);
            }
        });
    }
}
