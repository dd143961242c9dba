/*
 * Runs a picture editor in which a background image and a blurred layer sit under frame overlays
 * and a StickerView. Text, shape, emoji, downloaded and cropped-photo stickers are placed on that
 * view, edited, and finally captured as one bitmap. onCreate binds views, updates a launch counter
 * and calls setClickEvent, which wires the seek bars and lists and then opens the frame list. Each
 * tool tab goes through onClick, which first closes any open panel and then toggles its own. Color
 * picks, opacity, shadow and border changes all end in applyColorToSticker, where currentTool
 * decides what the color lands on. Other screens send quotes, sticker URLs and cropped photos back
 * through onActivityResult, and the save button hands the captured card to the output screen
 * through Constant.
 */
package com.caltaza.artandpostermaker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.firebase.client.Firebase;
import com.firebase.client.ValueEventListener;
import io.github.florent37.shapeofview.ShapeOfView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.caltaza.artandpostermaker.DottedSeekbar;
import com.caltaza.artandpostermaker.R;
import com.caltaza.artandpostermaker.adsimp;
import com.caltaza.artandpostermaker.model.modelclass;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.util.SharedPreference;
import com.caltaza.artandpostermaker.view.CustomTextView;
import com.caltaza.artandpostermaker.view.ShapedDraweeView;
import com.caltaza.artandpostermaker.view.loadpopup;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.ZoomIconEvent;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONArray;

import com.bumptech.glide.load.DataSource;
import com.xiaopo.flying.sticker.TextSticker;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.RequestBuilder;
import io.reactivex.functions.Consumer;
import com.caltaza.artandpostermaker.adapter.ShapeListAdapter;
import com.caltaza.artandpostermaker.adapter.FontListAdapter;
import unnamed.ImagePicker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caltaza.artandpostermaker.adapter.ColorListAdapter;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.xiaopo.flying.sticker.BitmapStickerIcon;

public class ActivityNameArt extends AppCompatActivity implements View.OnClickListener, FontListAdapter.FontSelectListener, ShapeListAdapter.ShapeSelectListener, ColorListAdapter.ColorSelectListener, TextWatcher {
    static {
        // Loads the native image processing library when the class is first initialized; if it
        // cannot be found, class initialization fails with UnsatisfiedLinkError before any
        // activity code runs.
        System.loadLibrary("NativeImageProcessor");
    }
    /**
     * Mirror-tiled pattern shader last picked from the pattern list; the pattern click in
     * ImageListAdapter builds it and sets it on tvText's paint.
     */
    public Shader textureShader;
    /**
     * Store for the saved text list: setClickEvent reads it or seeds it with defaults, and
     * onDestroy appends the current field text to it.
     */
    public SharedPreference sharedPreference;
    /**
     * Percent shown in the save dialog; each timer tick adds 25 to it.
     */
    public int saveProgress = 0;
    /**
     * Root card holding the composed picture; its drawing cache is what the save button captures
     * into the output bitmap.
     */
    @BindView(R.id.cardScreen) public CardView cardScreen;
    /**
     * Blurred layer over the background, loaded from blurUrls at the same index as the background
     * and faded by sbOpacitybar.
     */
    @BindView(R.id.imgBgblur) public ImageView imgBgblur;
    @BindView(R.id.imgBg) public ImageView imgBg;
    @BindView(R.id.imgSticker) public ImageView imgSticker;
    /**
     * Side frame overlays; the side tabs show exactly one of these four and imgnon hides them all.
     * imgaddl is also shown briefly after a crop, drawn into a bitmap and hidden again.
     */
    @BindView(R.id.imgaddl) public ShapeOfView imgaddl;
    @BindView(R.id.imgaddt) public ShapedDraweeView imgaddt;
    @BindView(R.id.imgtextdone) public ImageView imgtextdone;
    @BindView(R.id.imgaddr) public ShapedDraweeView imgaddr;
    @BindView(R.id.imgaddb) public ShapedDraweeView imgaddb;
    /**
     * Color panel shared by the text color, background, shadow, border and layer tools; the tab
     * that opens it decides which seek bar shows inside.
     */
    @BindView(R.id.Llcolor) public LinearLayout Llcolor;
    @BindView(R.id.imgnon) public ImageView imgnon;
    @BindView(R.id.Cardbw) public CardView Cardbw;
    @BindView(R.id.Cardtext) public CardView Cardtext;
    @BindView(R.id.tempshape) public ImageView tempshape;
    /**
     * Loading animation; it stays visible while the blur layer or a crop loads, and the save
     * button does nothing until it is gone.
     */
    @BindView(R.id.lotti) public LottieAnimationView lotti;
    @BindView(R.id.llTextstyle) public LinearLayout llTextstyle;
    @BindView(R.id.llTextColor) public LinearLayout llTextColor;
    @BindView(R.id.llTextbackground) public LinearLayout llTextbackground;
    @BindView(R.id.llTextshadow) public LinearLayout llTextshadow;
    @BindView(R.id.llTextalign) public LinearLayout llTextalign;
    @BindView(R.id.lltexteditor) public LinearLayout lltexteditor;
    @BindView(R.id.llremovetext) public LinearLayout llremovetext;
    @BindView(R.id.llframelist) public LinearLayout llframelist;
    /**
     * Text editing area shown with the text toolbar; it is hidden again whenever the main toolbar
     * returns.
     */
    @BindView(R.id.Rltextview) public RelativeLayout Rltextview;
    @BindView(R.id.Rvcolorlist) public RecyclerView Rvcolorlist;
    @BindView(R.id.llframe) public LinearLayout llframe;
    @BindView(R.id.llemoji) public LinearLayout llemoji;
    @BindView(R.id.Rvsticker_list) public RecyclerView Rvsticker_list;
    @BindView(R.id.llsticker) public LinearLayout llsticker;
    @BindView(R.id.Rvstickerlist) public RecyclerView Rvstickerlist;
    @BindView(R.id.textfullscreen) public LinearLayout textfullscreen;
    @BindView(R.id.llstickerlayer) public LinearLayout llstickerlayer;
    @BindView(R.id.llpatternlist) public LinearLayout llpatternlist;
    @BindView(R.id.llTextshape) public LinearLayout llTextshape;
    /**
     * Text toolbar; crossFadeViews swaps it with the main toolbar scrollView in both directions.
     */
    @BindView(R.id.txtscrollView) public LinearLayout txtscrollView;
    @BindView(R.id.lltextureshader) public LinearLayout lltextureshader;
    @BindView(R.id.llFilter) public LinearLayout llFilter;
    @BindView(R.id.Rvthumbnails) public RecyclerView Rvthumbnails;
    @BindView(R.id.imgdown) public ImageView imgdown;
    @BindView(R.id.llback) public LinearLayout llback;
    /**
     * Opacity bar for the picked color: progress 0 means fully opaque and 100 fully transparent,
     * with its track drawn as a gradient from the color to white.
     */
    @BindView(R.id.seekBarColorPicker) public SeekBar seekBarColorPicker;
    @BindView(R.id.seekbartextspace) public SeekBar seekbartextspace;
    @BindView(R.id.seekbartextsize) public SeekBar seekbartextsize;
    /**
     * Shadow direction bar; the ranges around 10, 20 and 30 map to four offset directions in its
     * listener.
     */
    @BindView(R.id.seekBarshadowcolor) public DottedSeekbar seekBarshadowcolor;
    @BindView(R.id.sbOpacitybar) public SeekBar sbOpacitybar;
    @BindView(R.id.Rvshapelist) public RecyclerView Rvshapelist;
    @BindView(R.id.seekbartextpadding) public SeekBar seekbartextpadding;
    @BindView(R.id.borderSeekbar) public SeekBar borderSeekbar;
    @BindView(R.id.RvPatternlist) public RecyclerView RvPatternlist;
    @BindView(R.id.RvFramlist) public RecyclerView RvFramlist;
    @BindView(R.id.RvFontlist) public RecyclerView RvFontlist;
    @BindView(R.id.llbackground) public LinearLayout llbackground;
    @BindView(R.id.scrollView) public HorizontalScrollView scrollView;
    @BindView(R.id.llCahngeText) public LinearLayout llCahngeText;
    @BindView(R.id.llAddText) public LinearLayout llAddText;
    @BindView(R.id.imgblacktop) public ImageView imgblacktop;
    @BindView(R.id.llborder) public LinearLayout llborder;
    @BindView(R.id.imgblackleft) public ImageView imgblackleft;
    @BindView(R.id.imgblackright) public ImageView imgblackright;
    @BindView(R.id.imgblackbottom) public ImageView imgblackbottom;
    @BindView(R.id.imgdone) public RelativeLayout imgdone;
    @BindView(R.id.llblackwhite) public LinearLayout llblackwhite;
    /**
     * Text input; every change is written into the current TextSticker by onTextChanged.
     */
    @BindView(R.id.edttext) public AutoCompleteTextView edttext;
    /**
     * Preview text view; imgtextdone can turn it into an image sticker, the pattern list sets a
     * shader on it, and a click on it opens the text card.
     */
    @BindView(R.id.tvText) public CustomTextView tvText;
    @BindView(R.id.rlmainscreen) public RelativeLayout rlmainscreen;
    /**
     * Holds all placed stickers; most tools act only on its current sticker and show a toast when
     * there is none.
     */
    @BindView(R.id.sticker_view) public StickerView stickerView;
    /**
     * Target file of the sticker download, written on the background thread and read in
     * onPostExecute; it is null after a failed download.
     */
    public File tempImageFile;

    /**
     * Image paths from the Smokebg data entry, appended to R.string.baseurl before loading.
     * blurUrls come from the Smokelayer entry and are read at the same index, so the two lists are
     * parallel.
     */
    public ArrayList<String> backgroundUrls = new ArrayList<String>();
    public ArrayList<String> blurUrls = new ArrayList<String>();

    /**
     * Alpha for tool tabs that are not selected; settab dims all tabs to it and raises the chosen
     * one to 1.
     */
    public float tabAlpha = 0.4F;
    /**
     * Border stroke width in pixels, set by borderSeekbar as progress / 10 and rounded to whole
     * pixels when the border is drawn.
     */
    public float borderWidth = 1.5F;
    /**
     * Last color picked from the color list; the opacity bar and the shadow bar reuse its RGB.
     */
    public int selectedColor = Color.BLACK;
    /**
     * Font file names under assets/fonts, indexed by the position that the font list passes to
     * onFontSelected.
     */
    public String[] fontNames = loadpopup.getInstance().fontNames;
    public String pendingText;
    /**
     * True while tvText wraps its content; the textfullscreen tab flips it and switches tvText
     * between wrap and match-parent.
     */
    public boolean fullscreenMode = true;

    /**
     * Alignment cycle state. The value 0 switches to center, 1 switches to normal, and 2 switches
     * to opposite, then wraps back to 0.
     */
    public int alignMode = 1;

    /**
     * Takes the picked color as the new base color. The opacity bar is set back to 0, which is
     * fully opaque, the color is applied under the current tool, and the bar's gradient is
     * repainted from the new color to white. Setting progress fires the bar's listener only when
     * the value changes, so a full-opacity apply from that listener can run before the direct
     * apply below.
     */
    @Override
    public void onColorSelected(int position) {
        selectedColor = loadpopup.colors[position];
        gradientColors[0] = loadpopup.colors[position];
        seekBarColorPicker.setProgress(0);
        applyColorToSticker(gradientColors[0]);

        // The bar's progress drawable must be a LayerDrawable whose first layer is a
        // GradientDrawable; any other drawable makes these casts throw.
        LayerDrawable layerDrawable = (LayerDrawable) seekBarColorPicker.getProgressDrawable();
        GradientDrawable bgShape = (GradientDrawable) layerDrawable
                .getDrawable(0);

        bgShape.setColors(gradientColors);
        seekBarColorPicker.setProgressDrawable(layerDrawable);
    }

    /**
     * Endpoints of the opacity bar's gradient; index 0 follows the picked color and index 1 stays
     * white.
     */
    public int[] gradientColors = {Color.BLACK, Color.WHITE};

    /**
     * Drawable ids of the texture patterns shown by ImageListAdapter in mode 3; a tap decodes the
     * id at that position.
     */
    public int[] pattern = { R.drawable.p11, R.drawable.p13, R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17,
            R.drawable.p18, R.drawable.p19, R.drawable.p20, R.drawable.p21,R.drawable.p23, R.drawable.p24,R.drawable.p25,
            R.drawable.p26, R.drawable.p27, R.drawable.p28, R.drawable.p29, R.drawable.p30,R.drawable.p1,R.drawable.p3,
            R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8, R.drawable.p9, R.drawable.p10};

    /**
     * Launch counter read from and written back to the Counter preferences under the key count.
     */
    public int saveflag=0;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Names the target of color changes. The tool tabs set T_color, T_bgcolor, T_shadowcolor,
     * T_bcolor, layer or T_tcolor, and applyColorToSticker compares against these strings.
     */
    public String currentTool = "";
    public Dialog adsDialog;
    public ValueEventListener adsListener;
    public InterstitialAd interstitialAd;
    public com.facebook.ads.InterstitialAd facebookInterstitialAd;
    public MaxInterstitialAd maxInterstitialAd;
    /**
     * Views must be bound by ButterKnife before the counter logic and setClickEvent touch any of
     * them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createnameart);
        ButterKnife.bind(this);

        // Counts launches. The ads listener and dialog run when the stored count is a multiple of
        // 3, then the incremented count is stored. From a fresh install the launches read 0, 1, 2,
        // 3 and so on, so the first, fourth and seventh launches show the dialog.
        prefs = getSharedPreferences("Counter", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        saveflag = prefs.getInt("count", 0);

        if (saveflag % 3 == 0) {
            // The listener is kept in a field so onDestroy can remove it from the same Firebase
            // location.
            adsListener = new Firebase(adsimp.firebaseUrl)
                    .addValueEventListener(new AdsDataListener(this));
            adsDialog = new Dialog(this);
            adsDialog.setContentView(R.layout.adsdialog);
            // The dialog can be closed neither with back nor by a touch outside, so it stays up
            // until code elsewhere dismisses it.
            adsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adsDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            adsDialog.setCancelable(false);
            adsDialog.setCanceledOnTouchOutside(false);
            adsDialog.show();
        }
        saveflag++;
        prefsEditor.putInt("count", saveflag);
        prefsEditor.apply();

        // Fresco is initialized here; the llbackground tab later reads its ImagePipelineFactory
        // and clears its caches.
        Fresco.initialize(ActivityNameArt.this.getApplication());
        sharedPreference=new SharedPreference();
        setClickEvent();
    }


    /**
     * Sets up nearly all of the editor, not only clicks. It registers click listeners and every
     * seek bar, loads the starting background and blur images, and builds the font, shape,
     * sticker, pattern and color lists. It then configures the sticker view's icons, the saved
     * text list and the sticker callbacks, and finally opens the frame list.
     */
    public void setClickEvent() {

        imgdown.setOnClickListener(this);
        llbackground.setOnClickListener(this);
        llTextColor.setOnClickListener(this);
        llTextstyle.setOnClickListener(this);
        llTextalign.setOnClickListener(this);
        llTextshadow.setOnClickListener(this);
        textfullscreen.setOnClickListener(this);
        lltexteditor.setOnClickListener(this);
        llTextshape.setOnClickListener(this);

        llTextbackground.setOnClickListener(this);
        llblackwhite.setOnClickListener(this);
        llsticker.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        llemoji.setOnClickListener(this);
        llstickerlayer.setOnClickListener(this);
        imgdone.setOnClickListener(this);
        llAddText.setOnClickListener(this);
        llback.setOnClickListener(this);

        imgblackbottom.setOnClickListener(this);
        imgblacktop.setOnClickListener(this);
        imgblackleft.setOnClickListener(this);
        imgblackright.setOnClickListener(this);
        imgnon.setOnClickListener(this);
        llCahngeText.setOnClickListener(this);
        llframe.setOnClickListener(this);
        llremovetext.setOnClickListener(this);
        lltextureshader.setOnClickListener(this);
        llborder.setOnClickListener(this);
        imgtextdone.setOnClickListener(this);
        // Enables tvText's drawing cache so imgtextdone can copy the rendered text into a bitmap.
        tvText.setDrawingCacheEnabled(true);

        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llAddText.performClick();
            }
        });

        // Marks the shadow bar with dots at 9, 19 and 29, next to the neutral values 10, 20 and 30
        // used by its listener below.
        seekBarshadowcolor.setDots( new int[] { 9, 19, 29});
        seekBarshadowcolor.setDotsDrawable(R.drawable.seekbar_line);
        seekbartextpadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                                          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                              // Padding is applied equally on all four sides, in
                                                              // pixels equal to the progress.
                                                              tvText.setPadding(progress, progress, progress, progress);
                                                          }
                                                          public void onStartTrackingTouch(SeekBar seekBar) {

                                                          }
                                                          public void onStopTrackingTouch(SeekBar seekBar) {

                                                          }
                                                      }
        );

        seekbartextspace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                                                    {
                                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                            try {
                                                                // Each sticker listener checks the current sticker
                                                                // first: with none it shows the toast and returns,
                                                                // and a non-text sticker is left as is.
                                                                if (stickerView.getCurrentSticker() == null) {
                                                                    showSelectObjectToast();
                                                                    return;
                                                                } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                                                                    TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                                                                    // Letter spacing in ems: the bar's 20 steps give 0 to 1.
                                                                    ts.textPaint.setLetterSpacing(progress / 20f);
                                                                    ts.updateLayout();
                                                                    stickerView.invalidate();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                                        }

                                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                                        }
                                                    }
        );

        seekbartextsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                        return;
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        // Text size comes straight from the progress value; updateLayout
                        // recomputes the sticker's text layout before the view is redrawn.
                        ts.setTextSize(progress);
                        ts.updateLayout();
                        stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarshadowcolor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Maps progress to a shadow offset in four directions, each range using its
                // distance from the nearby value 10, 20 or 30. Below 10, progress 4 gives (-6,
                // -6). From 11 to 19, progress 15 gives (-5, 5). From 21 to 29, progress 25 gives
                // (5, -5). Above 30, progress 35 gives (5, 5). Exactly 10, 20 or 30 gives (0, 0).
                if (progress >= 10) {
                    if (progress != 10 && progress != 20 && progress != 30) {
                        if (progress < 20 && progress > 10) {
                            shadowOffsetX = 10 - progress;
                            shadowOffsetY = progress - 10;
                        }
                        else if (progress < 30 && progress > 20) {
                            shadowOffsetX = progress - 20;
                            shadowOffsetY = 20 - progress;
                        }
                        else {
                            shadowOffsetX = progress - 30;
                            shadowOffsetY = progress - 30;
                        }
                    } else {
                        shadowOffsetX = 0;
                        shadowOffsetY = 0;
                    }
                } else {
                    shadowOffsetX = progress - 10;
                    shadowOffsetY = progress - 10;
                }

                // The shadow is applied at this offset through the shared color path under the
                // current tool.
                applyColorToSticker(selectedColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        borderSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                    } else {
                        // Progress 25 gives 2.5, drawn as a stroke of Math.round(2.5) = 3 pixels.
                        // The width is stored before the cast, so on a non-text sticker the cast
                        // throws into the catch and the new width waits for the next border apply.
                        borderWidth = (float) progress / 10.0F;
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        ts.updateLayout();
                        applyColorToSticker(selectedColor);
                        stickerView.invalidate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbOpacitybar.setProgress(100);
        sbOpacitybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passes progress times 25 to ImageView.setAlpha(int); for example, progress 4
                // gives 100.
                imgBgblur.setAlpha(progress * 25);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarColorPicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverts progress into alpha: 0 gives 255, 100 gives 0, and values in between
                // give 255 minus the scaled progress. Progress 40 gives 255 - (int) 102.0 = 153.
                if (progress == 100) {
                    applyOpacity(0);
                } else if (progress == 0) {
                    applyOpacity(255);
                } else {
                    int opacity = 255 - (int) (progress / 100.0f * 255);
                    applyOpacity(opacity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Scans the shared data list for two named entries, each holding a JSON array of objects
        // with a url field. Smokebg fills backgroundUrls and the frame list, and Smokelayer fills
        // blurUrls. A malformed item stops that entry at that point, keeping the urls added before
        // it.
        for (int i =0;i<Constant.dataList.size();i++) {
            if (Constant.dataList.get(i).name.equals("Smokebg")) {
                try {
                    JSONArray jsonArray = new JSONArray(Constant.dataList.get(i).data);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        backgroundUrls.add(jsonArray.getJSONObject(j).getString("url"));
                    }

                    RvFramlist.setLayoutManager(new LinearLayoutManager(this,
                            LinearLayoutManager.HORIZONTAL, false));
                    RvFramlist.setHasFixedSize(true);

                    Log.v(":::Alsmokebg", backgroundUrls.size() + "");

                    // In mode 2 the adapter takes only the count from this list; binding reads
                    // backgroundUrls by position.
                    RvFramlist.setAdapter(new ImageListAdapter(this, backgroundUrls, 2));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (Constant.dataList.get(i).name.equals("Smokelayer")) {
                try {
                    JSONArray jsonArray = new JSONArray(Constant.dataList.get(i).data);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        blurUrls.add(jsonArray.getJSONObject(j).getString("url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The position extra picks the starting background, and the matching blur layer, from the
        // parallel lists. A missing extra means 0, and an index past either list throws into the
        // catch, leaving that image unloaded.
        try {
            ((RequestBuilder) com.bumptech.glide.Glide.with(ActivityNameArt.this).load(getResources().getString(R.string.baseurl)+
                            backgroundUrls.get(getIntent().getIntExtra("position",0))).
                    diskCacheStrategy(DiskCacheStrategy.ALL)).
                    into(imgBg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The loading animation is shown before the loads and hidden by the listener on the
            // second blur request, whether that request succeeds or fails. That second request
            // goes into the same view, so it replaces the first.
            imgBgblur.setVisibility(View.VISIBLE);
            lotti.setVisibility(View.VISIBLE);

            ((RequestBuilder) com.bumptech.glide.Glide.with(ActivityNameArt.this)
                    .load(
                                    getResources().getString(R.string.baseurl) +
                                            blurUrls.get(getIntent().getIntExtra("position", 0))).
                            diskCacheStrategy(DiskCacheStrategy.ALL)).
                    into(imgBgblur);

            ((RequestBuilder)((RequestBuilder) com.bumptech.glide.Glide.with(ActivityNameArt.this).
                    load(getResources().getString(R.string.baseurl)+
                            blurUrls.get(getIntent().getIntExtra("position",0))).
                    diskCacheStrategy(DiskCacheStrategy.ALL)).
                    dontAnimate()).
                    listener(new RequestListener() {
                        @Override
                        public boolean onResourceReady(@Nullable Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide go on to set the image, or its error
                            // handling, as usual.
                            lotti.setVisibility(View.GONE);
                            return false;
                        }
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            lotti.setVisibility(View.GONE);
                            Toast.makeText(ActivityNameArt.this,"Internet Connection is too slow.",Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }).
                    into(imgBgblur);
        } catch (Exception e) {
            lotti.setVisibility(View.GONE);
            e.printStackTrace();
        }
        try {
            // Fonts are loaded into loadpopup before the four-column font grid is built; a failure
            // there leaves the grid without an adapter.
            loadpopup.getInstance().loadFonts(this);
            RvFontlist.setLayoutManager(new GridLayoutManager(this, 4));
            RvFontlist.setHasFixedSize(true);
            RvFontlist.setAdapter(new FontListAdapter(this, fontNames));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Rvshapelist.setLayoutManager(new GridLayoutManager(this, 4));
        Rvshapelist.setHasFixedSize(true);
        // Shape list in four columns; onShapeSelected turns a picked icon into a sticker.
        Rvshapelist.setAdapter(new ShapeListAdapter(this, shapeIcons));

        try {
            loadpopup.getInstance().loadStickers(this);
            // The sticker list is set up only when loadpopup reports at least one sticker.
            if(loadpopup.getInstance().stickers.length>0){
                Rvsticker_list.setLayoutManager(new LinearLayoutManager(this,
                        LinearLayoutManager.HORIZONTAL, false));
                Rvsticker_list.setHasFixedSize(true);

                Log.v(":::sticker",loadpopup.getInstance().stickers.length+"");

                // Mode 1 reads from drawables, which only the Drawable[] constructor fills.
                Rvsticker_list.setAdapter(new ImageListAdapter(this, loadpopup.getInstance().stickers, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RvPatternlist.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        RvPatternlist.setHasFixedSize(true);
        Log.v(":::pattern",pattern.length+"");
        // Mode 3: tapping a pattern builds a mirror-tiled shader for tvText.
        RvPatternlist.setAdapter(new ImageListAdapter(this, pattern, 3));
        Rvcolorlist.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        Rvcolorlist.setHasFixedSize(true);
        Rvcolorlist.setAdapter(new ColorListAdapter(this, loadpopup.colors));

        // Delete, zoom and flip controls drawn on the selected sticker; the second constructor
        // argument picks the corner each one sits at.
        BitmapStickerIcon deleteConfig = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        deleteConfig.iconEvent = new DeleteIconEvent();

        BitmapStickerIcon zoomConfig = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomConfig.iconEvent = new ZoomIconEvent();

        BitmapStickerIcon flipConfig = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipConfig.iconEvent = new FlipHorizontallyEvent();
        stickerView.setIcons(Arrays.asList( new BitmapStickerIcon[] { deleteConfig, zoomConfig, flipConfig }));
        // Transparent so the background layers show through; setConstrained(true) keeps stickers
        // from being dragged out of the view.
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        try {
            // A null list means no texts have been saved yet, so four default phrases are stored
            // and used. savedTexts then mirrors the text of savedModels in the same order.
            savedModels = sharedPreference.getList(ActivityNameArt.this);
            if (savedModels == null) {
                savedModels = new ArrayList<>();
                modelclass m = new modelclass();
                m.text = "Good Morning";
                savedModels.add(m);
                sharedPreference.addItem(ActivityNameArt.this, m);

                m = new modelclass();
                m.text = "Good Night";
                savedModels.add(m);
                sharedPreference.addItem(ActivityNameArt.this, m);

                m = new modelclass();
                m.text = "Happy Birthday";
                savedModels.add(m);
                sharedPreference.addItem(ActivityNameArt.this, m);

                m = new modelclass();
                m.text = "Congratulations";
                savedModels.add(m);
                sharedPreference.addItem(ActivityNameArt.this, m);
            }
            savedTexts = new String[savedModels.size()];
            for (int i = 0; i < savedModels.size(); i++) {
                savedTexts[i] = savedModels.get(i).text;
            }
            // The watcher is added only after the list loads; if loading throws, the catch skips
            // this line and typed text never reaches a sticker.
            edttext.addTextChangedListener(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Opens the frame list as the first panel by running the llframe branch of onClick.
        llframe.performClick();

        // Double-tapping a text sticker opens the text toolbar filled with its text. Deleting a
        // sticker while the text area is up closes panels the way the back key does.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                Log.d(currentTool, "onDoubleTapped: double tap will be with two click");
                if (sticker instanceof TextSticker) {
                    resetTabAlpha();
                    Rltextview.setVisibility(View.VISIBLE);
                    imgdone.setVisibility(View.GONE);
                    crossFadeViews(scrollView, txtscrollView);
                    // setText fires onTextChanged, which writes the same text back into the
                    // current sticker.
                    edttext.setText(((TextSticker) sticker).text);
                    llAddText.performClick();
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {Log.d(currentTool, "onStickerDragFinished");}

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {Log.d(currentTool, "onStickerFlipped");}

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d(currentTool, "onStickerDeleted");
                // onBackPressed closes at most one panel per call, and its text-toolbar branch
                // only starts the cross-fade, so txtscrollView can still be visible when checked
                // next.
                if (Rltextview.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                    if (txtscrollView.getVisibility() == View.VISIBLE) {
                        crossFadeViews(txtscrollView, scrollView);
                        Rltextview.setVisibility(View.GONE);
                        imgdone.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {Log.d(currentTool, "onStickerZoomFinished");}

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {Log.d(currentTool, "onStickerClicked");}

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        stickerView.setLocked(false);
    }

    @Override
    public void onFontSelected(final int position) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]);
                TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                ts.textPaint.setTypeface(typeface);
                ts.updateLayout();
                stickerView.invalidate();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saved texts as stored by sharedPreference, seeded with defaults on first use; savedTexts
     * holds just their strings.
     */
    public ArrayList<modelclass> savedModels = new ArrayList<>();
    public String[] savedTexts;
    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                ts.text = String.valueOf(s);
                ts.updateLayout();
                stickerView.invalidate();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public Toast toast;
    /**
     * On the first call toast is null, so getView throws and the catch creates the toast. Later
     * calls reuse the stored Toast unless getView throws again.
     */
    public void showSelectObjectToast() {
        try {
            toast.getView().isShown();
        } catch (Exception e) {
            toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onClick(View view) {
        seekBarColorPicker.setVisibility(View.GONE);
        seekBarshadowcolor.setVisibility(View.GONE);
        borderSeekbar.setVisibility(View.GONE);
        seekbartextpadding.setVisibility(View.GONE);
        // For the five color tools the shared color panel is hidden at once, without animation, so
        // their branch below finds it gone and slides it up again. Switching between color tools
        // therefore always leaves the panel open, while any other click slides it down.
        if (view.getId() == R.id.llTextColor
                || view.getId() == R.id.llTextbackground
                || view.getId() == R.id.llTextshadow
                || view.getId() == R.id.llborder
                || view.getId() == R.id.lltextureshader){
            if (Llcolor.getVisibility() == View.VISIBLE) {
                Llcolor.setVisibility(View.GONE);
            }

        } else {
            if (Llcolor.getVisibility() == View.VISIBLE) {
                slideDown(Llcolor);
            }
        }

        // slideDown leaves a view visible until its animation ends. A tab whose panel was just
        // closed here still sees it visible in the switch and slides it down again, so a second
        // tap on an open tab closes its panel.
        if (llframelist.getVisibility() == View.VISIBLE) {
            slideDown(llframelist);
        }
        if (llpatternlist.getVisibility() == View.VISIBLE) {
            slideDown(llpatternlist);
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
        if (RvFontlist.getVisibility() == View.VISIBLE) {
            slideDown(RvFontlist);
        }
        if (Rvshapelist.getVisibility() == View.VISIBLE) {
            slideDown(Rvshapelist);
        }
        if (Cardtext.getVisibility() == View.VISIBLE) {
            slideDown(Cardtext);
        }
        // Saturation 0 turns colors gray; the right, top and bottom side tabs apply this filter to
        // their overlay.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        switch (view.getId())
        {
            // Hides all four side overlays, leaving the picture without a frame.
            case R.id.imgnon:
                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddb.setVisibility(View.GONE);

                break;

            // Returns to the main toolbar and turns the current look of tvText into an image
            // sticker by copying its drawing cache into a bitmap.
            case R.id.imgtextdone:
                crossFadeViews(txtscrollView, scrollView);
                Rltextview.setVisibility(View.GONE);
                imgdone.setVisibility(View.VISIBLE);

                Bitmap bit = null;
                try {
                    tvText.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = Bitmap.createBitmap(tvText.getDrawingCache());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 1000);
                    if (drawingCache != null) {
                        bit = drawingCache;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DrawableSticker s = new DrawableSticker(new BitmapDrawable(getResources(), bit));
                stickerView.addSticker(s);

                break;
            // Shows tvText and the text card. If the field still holds the placeholder from
            // addTextSticker, it is swapped for Hello!, which onTextChanged also writes into the
            // sticker, and the sticker's background is reset to a transparent rectangle of its
            // size. Otherwise the field is loaded from the current text sticker.
            case R.id.llAddText:
                settab(llAddText);

                tvText.setVisibility(View.VISIBLE);

                if (edttext.getText().toString().equals("Double tap\nTo add text !")){
                    edttext.setText("Hello!");

                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(Color.parseColor("#00000000"));
                        gd.setSize(ts.getWidth(), ts.getHeight());
                        ts.setBackgroundDrawable(gd);
                        stickerView.invalidate();
                    }
                }
                else {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        edttext.setText(((TextSticker)stickerView.getCurrentSticker()).text);
                    }
                }

                edttext.setFocusable(true);
                // Opening returns at once and skips the slideDown below; if the card was already
                // open, it is closed instead.
                if (Cardtext.getVisibility() != View.VISIBLE) {
                    slideUp(Cardtext);
                    return;
                }
                slideDown(Cardtext);

                break;

            case R.id.textfullscreen:
                resetTabAlpha();
                // fullscreenMode starts true, so the first tap stretches tvText to fill its parent
                // and the next tap puts it back to wrap-content, centered.
                if (fullscreenMode) {
                    fullscreenMode = false;
                    tvText.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    break;
                }

                fullscreenMode = true;
                RelativeLayout.LayoutParams parami =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
                Rltextview.setGravity(Gravity.CENTER);
                tvText.setLayoutParams(parami);

                break;

            // Each side tab shows only its own overlay; the left one is the only one shown without
            // the gray filter.
            case R.id.imgblackleft:
                imgaddb.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddl.setVisibility(View.VISIBLE);

                break;

            case R.id.imgblackright:
                imgaddb.setVisibility(View.GONE);
                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.VISIBLE);
                imgaddr.setColorFilter(filter);

                break;

            case R.id.imgblacktop:
                imgaddb.setVisibility(View.GONE);
                imgaddl.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddt.setVisibility(View.VISIBLE);
                imgaddt.setColorFilter(filter);

                break;

            case R.id.llback:
                onBackPressed();

                break;

            case R.id.imgblackbottom:
                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddb.setVisibility(View.VISIBLE);
                imgaddb.setColorFilter(filter);

                break;

            case R.id.imgdone:
                // Saving runs only when the loading animation is gone, so a background or a crop
                // that is still loading blocks it.
                if (lotti.getVisibility() == View.GONE) {
                    Dialog dialog = new Dialog(this);
                    dialog.setContentView(R.layout.dialog_save);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    ProgressBar progressBar = dialog.findViewById(R.id.pbar);
                    RelativeLayout rlroot = dialog.findViewById(R.id.save_dialog_root);
                    TextView percentText = dialog.findViewById(R.id.downloading);
                    TextView savingText = dialog.findViewById(R.id.textview2);
                    savingText.setText("Saving Image...");
                    rlroot.setBackgroundResource(R.drawable.bg_top_rounded);
                    progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.backgroundcolor), PorterDuff.Mode.SRC_IN);
                    dialog.show();
                    // Runs for 2000 ms with a tick every 500 ms, adding 25 to the shown progress
                    // per tick; onFinish sets 100 however many ticks ran.
                    new CountDownTimer(2000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            saveProgress += 25;
                            percentText.setText(saveProgress + "%");
                            progressBar.setProgress(saveProgress);
                        }

                        @Override
                        public void onFinish() {
                            Toast.makeText(ActivityNameArt.this, "Image is Saved.", Toast.LENGTH_SHORT).show();
                            percentText.setText(100 + "%");
                            progressBar.setProgress(100);
                            try {
                                // Locks the sticker view, captures cardScreen into
                                // Constant.outputBitmap for the output screen and clears
                                // editedImage, then ends this screen. A capture failure is caught
                                // and the screen stays open.
                                Constant.getInstance().editedImage = null;
                                stickerView.setLocked(true);
                                cardScreen.setDrawingCacheEnabled(true);
                                Constant.getInstance().outputBitmap = Bitmap.createBitmap(cardScreen.getDrawingCache());
                                startActivity(new Intent(ActivityNameArt.this, ActivityOutput.class));
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }

                break;

            // Patterns from this list take effect when tapped in ImageListAdapter mode 3, and they
            // apply to tvText rather than to a sticker.
            case R.id.lltextureshader:
                settab(lltextureshader);
                if (llpatternlist.getVisibility() != View.VISIBLE) {
                    slideUp(llpatternlist);
                }
                else {
                    slideDown(llpatternlist);
                }
                currentTool = "T_tcolor";

                break;

            case R.id.llFilter:
                settab(llFilter);

                if (Rvthumbnails.getVisibility() != View.VISIBLE) {
                    slideUp(Rvthumbnails);
                }
                else {
                    slideDown(Rvthumbnails);
                }

                break;

            case R.id.llCahngeText:
                resetTabAlpha();
                // Request 33 brings the chosen quote back to onActivityResult.
                startActivityForResult(new Intent(ActivityNameArt.this, ActivityLifofCategory.class), 33);

                break;

            case R.id.imgdown:
                onBackPressed();

                break;
            case R.id.llblackwhite:
                settab(llblackwhite);
                if (Cardbw.getVisibility() != View.VISIBLE) {
                    slideUp(Cardbw);
                }
                else {
                    slideDown(Cardbw);
                }

                break;

            case R.id.llborder:
                settab(llborder);
                borderSeekbar.setVisibility(View.VISIBLE);
                if (Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(Llcolor);
                }
                else {
                    slideDown(Llcolor);
                }
                currentTool = "T_bcolor";

                break;

            // Adds a new text sticker unless the current one is a text sticker still showing the
            // placeholder. With no sticker, or with a non-text one, the access or the cast throws
            // and the catch adds the sticker instead.
            case R.id.lltexteditor:
                try {
                    TextSticker textSticker = (TextSticker)stickerView.getCurrentSticker();
                    if(!textSticker.text.equals("Double tap\nTo add text !")) {
                        addTextSticker();
                    }
                } catch (Exception e) {
                    addTextSticker();
                    e.printStackTrace();
                }

                break;

            case R.id.llemoji:
                settab(llemoji);
                if (Rvsticker_list.getVisibility() != View.VISIBLE) {
                    slideUp(Rvsticker_list);
                }
                else {
                    slideDown(Rvsticker_list);
                }

                break;

            // Toggles the list of backgrounds built from the Smokebg entry.
            case R.id.llframe:
                settab(llframe);
                if (llframelist.getVisibility() != View.VISIBLE) {
                    slideUp(llframelist);
                }
                else {
                    slideDown(llframelist);
                }

                break;

            case R.id.llTextColor:
                settab(llTextColor);
                seekBarColorPicker.setVisibility(View.VISIBLE);
                if (Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(Llcolor);
                }
                else {
                    slideDown(Llcolor);
                }
                currentTool = "T_color";

                break;

            // Starts the photo path: sets the left overlay's drawable, clears Fresco's caches,
            // then lets the user pick an image and sends it to cropping.
            case R.id.llbackground:
                resetTabAlpha();
                imgaddl.setDrawable(R.drawable.roundshadow);

                com.facebook.imagepipeline.core.ImagePipelineFactory factory = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance();
                // The check fails if Fresco was never initialized; onCreate initializes it before
                // any click can arrive.
                Preconditions.checkNotNull(factory, "ImagePipelineFactory was not initialized!");
                ImagePipeline pipeline = factory.getImagePipeline();
                pipeline.clearCaches();

                // Opens the image picker. The chosen Uri goes to the crop screen with output
                // written to the cache file destination.jpg, and the result comes back as
                // UCrop.REQUEST_CROP.
                ImagePicker.with(this).source(2)
                        .subscribe(new Consumer<Uri>() {
                            public void accept(Uri img) throws Exception {
                                try {
                                    // The crop output always goes to the same cache file, so each
                                    // crop overwrites the previous one.
                                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "destination.jpg"));
                                    Intent cropIntent = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("com.yalantis.ucrop.InputUri", img);
                                    bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                                    cropIntent.setClass(ActivityNameArt.this, UCropActivity.class);
                                    cropIntent.putExtras(bundle);
                                    ActivityNameArt.this.startActivityForResult(cropIntent, UCrop.REQUEST_CROP);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                break;

            case R.id.llTextshadow:
                settab(llTextshadow);
                seekBarshadowcolor.setVisibility(View.VISIBLE);
                if (Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(Llcolor);
                }
                else {
                    slideDown(Llcolor);
                }
                currentTool = "T_shadowcolor";

                break;
            case R.id.llTextbackground:
                settab(llTextbackground);
                seekBarColorPicker.setVisibility(View.VISIBLE);
                seekbartextpadding.setVisibility(View.GONE);
                if (Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(Llcolor);
                }
                else {
                    slideDown(Llcolor);
                }
                currentTool = "T_bgcolor";

                break;

            case R.id.llTextshape:
                settab(llTextshape);
                if (Rvshapelist.getVisibility() != View.VISIBLE) {
                    slideUp(Rvshapelist);
                }
                else {
                    slideDown(Rvshapelist);
                }

                break;
            case R.id.llTextstyle:
                settab(llTextstyle);
                if (RvFontlist.getVisibility() != View.VISIBLE) {
                    slideUp(RvFontlist);
                }
                else {
                    slideDown(RvFontlist);
                }

                break;
            case R.id.llTextalign:
                // With no current sticker only the toast shows. A non-text sticker throws on the
                // cast into the catch, after alignMode has already moved on.
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                    } else {
                        resetTabAlpha();
                        // The cycle goes center, normal, opposite over three taps.
                        if (alignMode == 0) {
                            alignMode = 1;
                            TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                            ts.alignment = Layout.Alignment.ALIGN_CENTER;
                            ts.updateLayout();
                            stickerView.invalidate();
                        } else {
                            if (alignMode == 1) {
                                alignMode = 2;
                                TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                                ts.alignment = Layout.Alignment.ALIGN_NORMAL;
                                ts.updateLayout();
                                stickerView.invalidate();
                            } else {
                                if (alignMode == 2) {
                                    alignMode = 0;
                                    TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                                    ts.alignment = Layout.Alignment.ALIGN_OPPOSITE;
                                    ts.updateLayout();
                                    stickerView.invalidate();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Layer tool: colors fill imgSticker across the whole frame, though a selected sticker
            // is still required.
            case R.id.llstickerlayer:
                settab(llstickerlayer);
                seekBarColorPicker.setVisibility(View.VISIBLE);
                if (Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(Llcolor);
                }
                else {
                    slideDown(Llcolor);
                }
                currentTool = "layer";

                break;

            case R.id.llsticker:
                settab(llsticker);
                // Request 99 brings a sticker URL back to onActivityResult, which downloads it.
                Intent i = new Intent(this, ActivityStickerCategory.class);
                startActivityForResult(i, 99);

                break;
            default:

                break;
        }
    }

    /**
     * Shadow offsets in pixels used by T_shadowcolor; they stay at (2, 2) until the shadow bar
     * moves.
     */
    public int shadowOffsetX = 2;
    public int shadowOffsetY = 2;

    /**
     * Routes a color to the target named by currentTool: text color, text background, the
     * full-frame layer, the text shadow at the shadow bar's offset, or a border of borderWidth
     * around the sticker. The layer tool needs no text selection, but a null sticker still stops
     * it with the toast.
     */
    public void applyColorToSticker(int color) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else {
                if (currentTool.equals("T_color")) {
                    if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                    ts.textPaint.setColor(color);
                    ts.updateLayout();
                    stickerView.invalidate();
                } else if (currentTool.equals("T_bgcolor")) {
                    if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                        return;
                    }
                    TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                    // The background is a new solid rectangle sized to the sticker, so it replaces
                    // any border drawn by T_bcolor.
                    GradientDrawable gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setColor(color);
                    gd.setSize(ts.getWidth(), ts.getHeight());
                    ts.setBackgroundDrawable(gd);
                    stickerView.invalidate();
                } else {
                    if (currentTool.equals("layer")) {
                        imgSticker.setVisibility(View.VISIBLE);
                        // The layer color fills the whole frame.
                        imgSticker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        imgSticker.setBackgroundColor(color);
                        return;
                    }
                    if (currentTool.equals("T_shadowcolor")) {
                        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                            return;
                        }
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        // The shadow blur radius is fixed at 3; only the color and the offset
                        // change.
                        ts.textPaint.setShadowLayer(3f, shadowOffsetX, shadowOffsetY, color);
                        ts.updateLayout();
                        stickerView.invalidate();
                    } else if (currentTool.equals("T_bcolor")) {
                        if (!(stickerView.getCurrentSticker() instanceof TextSticker)) {
                            return;
                        }
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        ts.updateLayout();
                        // The border replaces the sticker's background drawable.
                        GradientDrawable gd = new GradientDrawable();
                        gd.setStroke(Math.round(borderWidth), color);
                        gd.setSize(ts.getWidth(), ts.getHeight());
                        ts.setBackgroundDrawable(gd);
                        stickerView.invalidate();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShapeSelected(final int position) {
        onBackPressed();
        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(this,shapeIcons[position])));
        tvText.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * Creates a white, centered text sticker of size 20 holding the placeholder, adds it, and
     * opens the text toolbar and card. When the new sticker is current, llAddText's click copies
     * the placeholder into the field. The check below then swaps it for Hello!, which
     * onTextChanged writes back into the sticker.
     */
    public void addTextSticker() {
        TextSticker sticker = new TextSticker(this);
        sticker.text = "Double tap\nTo add text !";
        sticker.textPaint.setColor(Color.WHITE);
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;
        sticker.setTextSize(20);
        sticker.updateLayout();
        stickerView.addSticker(sticker);
        Rltextview.setVisibility(View.VISIBLE);
        imgdone.setVisibility(View.GONE);

        crossFadeViews(scrollView, txtscrollView);
        llAddText.performClick();
        if (edttext.getText().toString().equals("Double tap\nTo add text !")) {
            edttext.setText("Hello!");
        }
    }

    /**
     * Drawable ids for the shape list, indexed by the position passed to onShapeSelected.
     */
    public int[] shapeIcons = { R.drawable.ic_butterfly, R.drawable.ic_like, R.drawable.ic_apple,
            R.drawable.ic_certificate_shape, R.drawable.ic_coffee_cup, R.drawable.ic_star, R.drawable.ic_stats
    };

    /**
     * Plays the slide-down animation on hideView, and only when it ends hides that view and slides
     * showView in, so the two bars never animate together. Until then hideView still reports
     * VISIBLE.
     */
    public void crossFadeViews(View hideView, View showView) {
        Animation a = AnimationUtils.loadAnimation(ActivityNameArt.this, R.anim.bottom_down);
        hideView.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideView.setVisibility(View.GONE);
                showView.startAnimation(AnimationUtils.loadAnimation(ActivityNameArt.this, R.anim.bottom_up));
                showView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        resetTabAlpha();
        imgdown.setVisibility(View.GONE);

        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edttext.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String val = "";
        if (Llcolor.getVisibility() == View.VISIBLE) {
            slideDown(Llcolor);
            val = "Llcolor";
        }  else if (llpatternlist.getVisibility() == View.VISIBLE) {
            slideDown(llpatternlist);
            val = "llpatternlist";
        } else if (Cardbw.getVisibility() == View.VISIBLE) {
            slideDown(Cardbw);
            val = "Cardbw";
        } else if (llframelist.getVisibility() == View.VISIBLE) {
            slideDown(llframelist);
            val = "llframelist";
        } else if (Rvsticker_list.getVisibility() == View.VISIBLE) {
            slideDown(Rvsticker_list);
            val = "Rvsticker_list";
        } else if (Cardtext.getVisibility() == View.VISIBLE) {
            slideDown(Cardtext);
            val = "Cardtext";
        } else if (Rvthumbnails.getVisibility() == View.VISIBLE) {
            slideDown(Rvthumbnails);
            val = "Rvthumbnails";
        } else if (Rvstickerlist.getVisibility() == View.VISIBLE) {
            slideDown(Rvstickerlist);
            val = "Rvstickerlist";
        } else if (RvFontlist.getVisibility() == View.VISIBLE) {
            slideDown(RvFontlist);
            val = "RvFontlist";
        } else if (Rvshapelist.getVisibility() == View.VISIBLE) {
            slideDown(Rvshapelist);
            val = "Rvshapelist";
        } else if (txtscrollView.getVisibility() == View.VISIBLE) {
            crossFadeViews(txtscrollView, scrollView);
            val = "txtscrollView";
            Rltextview.setVisibility(View.GONE);
            imgdone.setVisibility(View.VISIBLE);
        } else {
            final Dialog dialog = new Dialog(ActivityNameArt.this);
            // requestFeature has to come before setContentView, or the window throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(R.layout.dialog_back_confirm);

            TextView iv_no = (TextView) dialog.findViewById(R.id.iv_no);
            TextView iv_yes = (TextView) dialog.findViewById(R.id.iv_yes);

            iv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            iv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            return;
        }
        // Logs which panel this press closed.
        Log.i("slideDown",val);
    }

    /**
     * Dims every tool tab to tabAlpha and raises only target to full opacity.
     */
    public void settab(View target) {
        llblackwhite.setAlpha(tabAlpha);
        llFilter.setAlpha(tabAlpha);
        llTextshape.setAlpha(tabAlpha);
        llemoji.setAlpha(tabAlpha);
        llframe.setAlpha(tabAlpha);
        lltexteditor.setAlpha(tabAlpha);
        llsticker.setAlpha(tabAlpha);
        llstickerlayer.setAlpha(tabAlpha);
        llAddText.setAlpha(tabAlpha);
        llCahngeText.setAlpha(tabAlpha);
        llTextstyle.setAlpha(tabAlpha);
        llTextColor.setAlpha(tabAlpha);
        llTextbackground.setAlpha(tabAlpha);
        llTextshadow.setAlpha(tabAlpha);
        llborder.setAlpha(tabAlpha);
        lltextureshader.setAlpha(tabAlpha);
        llTextalign.setAlpha(tabAlpha);
        textfullscreen.setAlpha(tabAlpha);
        llbackground.setAlpha(tabAlpha);

        target.setAlpha(1.0F);
    }

    /**
     * Returns all tool tabs to full opacity; slideDown calls it, so closing any panel clears the
     * highlight.
     */
    public void resetTabAlpha() {
        llblackwhite.setAlpha(1.0F);
        llFilter.setAlpha(1.0F);
        llTextshape.setAlpha(1.0F);
        llemoji.setAlpha(1.0F);
        llframe.setAlpha(1.0F);
        lltexteditor.setAlpha(1.0F);
        llsticker.setAlpha(1.0F);
        llstickerlayer.setAlpha(1.0F);
        llAddText.setAlpha(1.0F);
        llCahngeText.setAlpha(1.0F);
        llTextstyle.setAlpha(1.0F);
        llTextColor.setAlpha(1.0F);
        llTextbackground.setAlpha(1.0F);
        llTextshadow.setAlpha(1.0F);
        llborder.setAlpha(1.0F);
        lltextureshader.setAlpha(1.0F);
        llTextalign.setAlpha(1.0F);
        textfullscreen.setAlpha(1.0F);
        llbackground.setAlpha(1.0F);
    }

    /**
     * Shows the view at once and starts the slide-up; imgdown appears only when the animation
     * ends.
     */
    public void slideUp(View view) {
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

    /**
     * Hides imgdown at once but keeps the view visible until the animation ends, so callers that
     * check visibility right away still see VISIBLE.
     */
    public void slideDown(View view) {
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
        resetTabAlpha();
    }

    public void hideview(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Keeps the RGB of selectedColor and replaces its alpha, so black with opacity 153 becomes
     * 0x99000000, then routes the result through the current tool.
     */
    public void applyOpacity(int opacity) {
        int color = Color.argb(opacity, Color.red(selectedColor),
                Color.green(selectedColor), Color.blue(selectedColor));

        applyColorToSticker(color);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetTabAlpha();
        // Request 33 returns a chosen quote and request 99 returns a sticker URL.
        if ((requestCode == 33) && (resultCode == RESULT_OK)) {
            // setText on edttext also fires onTextChanged, so the quote goes into the current text
            // sticker as well.
            String quote = data.getStringExtra("quotes");
            tvText.setText(quote);
            edttext.setText(quote);
            tvText.setVisibility(View.VISIBLE);
        }

        if ((requestCode == 99) && (resultCode == RESULT_OK)) {
            new ImageDownloadTask().execute( new String[] {
                    data.getStringExtra("stickerurl")
            });
        }

        // The crop is loaded into tempshape with both the disk and the memory cache skipped, since
        // the output file name never changes and a cached copy could be an earlier crop.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = data.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            lotti.setVisibility(View.VISIBLE);
            imgaddl.setVisibility(View.VISIBLE);

            ((RequestBuilder)((RequestBuilder) com.bumptech.glide.Glide.with(
                    this).load(resultUri).
                    diskCacheStrategy(DiskCacheStrategy.NONE)).
                    skipMemoryCache(true)).
                    into(tempshape);
            imgaddl.setDrawingCacheEnabled(true);
            // After 1000 ms imgaddl is drawn into a new bitmap that becomes a sticker; then it and
            // the loading animation are hidden.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    imgaddl.buildDrawingCache();
                    stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), Bitmap.createBitmap(imgaddl.getDrawingCache()))));
                    imgaddl.setVisibility(View.GONE);
                    lotti.setVisibility(View.GONE);
                }
            }, 1000);

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // On a crop error UCrop puts the Throwable in the result under EXTRA_ERROR, and its
            // message is shown.
            Throwable cropError = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes the ads listener if onCreate registered one. Any non-empty text left in the field is
     * appended to the saved list, which setClickEvent reads on later runs.
     */
    public void onDestroy() {
        super.onDestroy();
        if (adsListener != null) {
            new Firebase(adsimp.firebaseUrl).removeEventListener(adsListener);
        }
        if (!edttext.getText().toString().equals("")) {
            modelclass m = new modelclass();
            m.text = edttext.getText().toString();
            sharedPreference.addItem(ActivityNameArt.this, m);
        }
    }

    /**
     * Downloads one sticker image on a background thread to Share Images/sent/tempImg.jpg in
     * external storage, overwriting the previous file, then scans it and hands it to
     * StickerDownloadRunnable. The loading popup is shown before the download starts and hidden
     * here only on failure.
     */
    public class ImageDownloadTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... sUrl) {
            try {
                URL url = new URL(sUrl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int fileLength = connection.getContentLength();

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());

                String path = Environment.getExternalStorageDirectory()
                        + File.separator + "Share Images"
                        + File.separator + "sent" + File.separator;
                File directory = new File(path);
                directory.mkdirs();
                tempImageFile = new File(directory, "tempImg" + ".jpg");
                OutputStream output = new FileOutputStream(tempImageFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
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
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the download failed, tempImageFile is null, getAbsolutePath throws here and the
            // catch below closes the loading popup.
            try {
                MediaScannerConnection.scanFile(ActivityNameArt.this, new String[]{
                        tempImageFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path,
                                                        Uri uri) {
                            }
                        });
                // Two seconds after the scan request, StickerDownloadRunnable gets the sticker
                // view and the downloaded file.
                new Handler().postDelayed(new StickerDownloadRunnable(ActivityNameArt.this, stickerView, tempImageFile), 2000);
            } catch (Exception e) {
                e.printStackTrace();
                loadpopup.getInstance().hideLoading();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground starts.
            loadpopup.getInstance().showLoading(ActivityNameArt.this);
        }
    }

    @OnClick({R.id.llback})
    public void callonback() {
        onBackPressed();
    }

    /**
     * Shared adapter for three lists, chosen by mode. Mode 1 shows drawables and adds a tapped one
     * as a sticker. Mode 2 loads backgrounds from backgroundUrls and swaps the background and blur
     * layers. Mode 3 shows pattern ids and sets a texture on tvText. Each constructor fills only
     * what its mode needs, and itemCount comes from whatever array or list is passed.
     */
    public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ShapeViewHolder> {
        public LayoutInflater inflater;
        public int[] itemIds;
        public int mode = 1;
        public int itemCount = 0;
        public Drawable drawables[];

        @Override
        public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ShapeViewHolder(inflater.inflate(R.layout.shapetlistitem, parent, false));
        }

        public ImageListAdapter(Context context, int[] itemIds, int mode) {
            inflater = LayoutInflater.from(context);
            this.itemIds = itemIds;
            Log.v(":::item", this.itemIds.length + " " +itemIds.length);
            this.mode = mode;
            itemCount = itemIds.length;
        }

        public ImageListAdapter(ActivityNameArt activityNameArt, Drawable[] drawables, int mode) {
            inflater = LayoutInflater.from(activityNameArt);
            itemCount = drawables.length;
            this.drawables = drawables;
            this.mode = mode;
        }

        public ImageListAdapter(ActivityNameArt activityNameArt, ArrayList<String> backgroundUrls, int mode) {
            inflater = LayoutInflater.from(activityNameArt);
            // The list is used only for its size; binding and clicks read the activity's
            // backgroundUrls and blurUrls fields.
            this.mode = mode;
            itemCount = backgroundUrls.size();
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public void onBindViewHolder(final ShapeViewHolder holder, final int position) {
            if (mode == 1) {
                holder.shapeImage.setImageDrawable(drawables[position]);

            }
            else {
                try {
                    holder.shapeImage.setImageResource(itemIds[position]);
                }
                catch (Exception e){
                    // URL lists carry no resource ids, so the image is loaded from the server instead
                    e.printStackTrace();
                    holder.progressBar.setVisibility(View.VISIBLE);
                    ((RequestBuilder)((RequestBuilder) com.bumptech.glide.Glide.with(ActivityNameArt.this).load(getResources()
                            .getString(R.string.baseurl)+
                            backgroundUrls.get(position)).
                            diskCacheStrategy(DiskCacheStrategy.ALL)).
                            dontAnimate()).
                            listener(new RequestListener() {
                                @Override
                                public boolean onResourceReady(@Nullable Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    holder.progressBar.setVisibility(View.GONE);
                                    Toast.makeText(ActivityNameArt.this,"Internet Connection is too slow.",Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }).
                            into(holder.shapeImage);

                }
            }

            holder.shapeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mode == 3) {
                        // Mode 3 decodes the pattern drawable and mirror-tiles it in both
                        // directions as tvText's paint shader.
                        Bitmap bitmap = BitmapFactory.decodeResource(ActivityNameArt.this.getResources(),
                                itemIds[position]);

                        Shader.TileMode tileMode = Shader.TileMode.MIRROR;
                        textureShader = new BitmapShader(bitmap,tileMode,tileMode);
                        tvText.getPaint().setShader(textureShader);
                        tvText.invalidate();
                    }
                    else if(mode == 1) {
                        ActivityNameArt.this.stickerView.addSticker(new DrawableSticker(
                                drawables[position]));
                        // Closes the sticker panel after the sticker is added.
                        onBackPressed();
                    } else {
                        ((RequestBuilder) com.bumptech.glide.Glide.with(ActivityNameArt.this).
                                load(getResources().getString(R.string.baseurl)+ backgroundUrls.get(position)).
                                diskCacheStrategy(DiskCacheStrategy.ALL)).
                                into(imgBg);
                        lotti.setVisibility(View.VISIBLE);

                        ((RequestBuilder)((RequestBuilder) com.bumptech.glide.Glide.with(ActivityNameArt.this).load(getResources().getString(R.string.baseurl)+
                                        blurUrls.get(position)).
                                diskCacheStrategy(DiskCacheStrategy.ALL)).
                                dontAnimate()).
                                listener(new RequestListener() {
                                    @Override
                                    public boolean onResourceReady(@Nullable Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        lotti.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                        lotti.setVisibility(View.GONE);
                                        Toast.makeText(ActivityNameArt.this,"Internet Connection is too slow.",Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                }).
                                into(imgBgblur);
                    }
                }
            });
        }

        /**
         * Holds one item's image and its progress bar, taken from the shapetlistitem layout.
         */
        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;
            public ProgressBar progressBar;

            public ShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = itemView.findViewById(R.id.imgShape);
                progressBar = itemView.findViewById(R.id.progressbar);
            }
        }
    }
}
