/*
 * Runs a photo editor screen. The picked image URI from the intent is loaded into imgBg, and after
 * a delay the measured view size is copied to the card, the sticker layer and five grayscale-able
 * Fresco overlays, so every layer shares one canvas. Bottom tabs handled in onClick dim the
 * toolbar, close open panels through hideallview and slide one panel up; a shared toolMode string
 * then decides what applyColor and the color, shadow and border bars change. Text typed into
 * edttext is copied live into the selected TextSticker, and stickers, frames and patterns come
 * from list clicks or from picker screens returning through onActivityResult. Saving snapshots
 * cardScreen into Constant.outputBitmap and opens ActivityOutput, and onCreate must bind views and
 * create prefs before setupListeners runs.
 */
package com.caltaza.artandpostermaker.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.firebase.client.Firebase;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.caltaza.artandpostermaker.DottedSeekbar;
import com.caltaza.artandpostermaker.R;
import com.caltaza.artandpostermaker.adsimp;
import com.caltaza.artandpostermaker.model.modelclass;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.util.SharedPreference;
import com.caltaza.artandpostermaker.view.CustomTextView;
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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.caltaza.artandpostermaker.adapter.ColorListAdapter;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.caltaza.artandpostermaker.adapter.FontListAdapter;
import com.caltaza.artandpostermaker.adapter.ShapeListAdapter;
import com.xiaopo.flying.sticker.TextSticker;

/**
 * The activity is its own click handler, the TextWatcher for edttext and the selection callback
 * for the font, shape and color adapters, so those adapters and the text field call straight back
 * into the methods below.
 */
public class ActivityImageEditor extends AppCompatActivity implements View.OnClickListener, FontListAdapter.FontSelectListener, ShapeListAdapter.ShapeSelectListener, ColorListAdapter.ColorSelectListener, EditorCallbacks, TextWatcher {

    /**
     * Decodes a content URI at reduced size in two passes over the stream: the first reads only
     * the header to get the dimensions, the second decodes with a sample factor. The result is
     * then JPEG-encoded, re-encoded at falling quality until it fits in about 100 KB, and decoded
     * once more, so the returned bitmap carries JPEG loss. Returns null when the header gives no
     * size; open or read failures are thrown to the caller, which in loadImage logs them and
     * leaves imgBg as it was.
     */
    public static Bitmap loadScaledBitmap(Activity ctx, Uri fileUri) throws FileNotFoundException, IOException
    {
        InputStream iss = ctx.getContentResolver().openInputStream(fileUri);


        BitmapFactory.Options optionsfactory = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream returns no pixels and only fills outWidth and
        // outHeight, which keeps this first pass cheap even for a very large photo.
        optionsfactory.inJustDecodeBounds = true;
        optionsfactory.inDither = true;
        optionsfactory.inPreferredConfig = Bitmap.Config.ARGB_8888;//important
        BitmapFactory.decodeStream(iss, null, optionsfactory);
        // The stream is used up by the header read, so it is closed here and a new one is opened
        // for the real decode below.
        iss.close();
        iss = null;
        int imageHeight = optionsfactory.outHeight;
        int imageWidth = optionsfactory.outWidth;
        // The decoder reports -1 for the sides when it cannot read the header, for example for a
        // file that is not an image, and the method then returns null instead of decoding.
        if(imageHeight == -1 || imageWidth == -1) return null;

        int newWidth = 480;
        int newHeight = 800;
        int heightRatio = 1;
        int widthRatio = 1;
        // The sample factor comes from the longer side only, using integer division against a
        // 480x800 target. For a 2000x1000 image, 2000 / 480 = 4, so the image decodes at about
        // 500x250. A square image is measured by its width.
        if(imageWidth >= imageHeight && imageWidth > newWidth)
        {
            widthRatio = (int) (imageWidth / newWidth);
        }
        else if(imageWidth < imageHeight && imageHeight > newHeight)
        {
            heightRatio = (int) (imageHeight / newHeight);
        }
        // These guards keep both ratios at least 1, so an image at or below the target on its long
        // side decodes at full size.
        if(heightRatio <= 0)
            heightRatio = 1;
        if(widthRatio <= 0)
            widthRatio = 1;
        // A new Options object is needed because the old one still has inJustDecodeBounds set,
        // which would make the second decode return no bitmap.
        optionsfactory = new BitmapFactory.Options();
        // Landscape and square images use the width ratio, portrait ones the height ratio. The
        // decoder treats inSampleSize as a power of two and rounds other values down, so a ratio
        // of 3 acts as 2.
        optionsfactory.inSampleSize = imageWidth >= imageHeight? widthRatio : heightRatio;
        optionsfactory.inDither = true;
        optionsfactory.inPreferredConfig = Bitmap.Config.ARGB_8888;//important

        iss = ctx.getContentResolver().openInputStream(fileUri);
        Bitmap bMap = BitmapFactory.decodeStream(iss, null, optionsfactory);

        iss.close();
        iss = null;
        // start quality calc code
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // This first encode at quality 100 only measures the size; if the output is already 100 KB
        // or less the loop below never runs.
        bMap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        // recompress with lower quality until the image is at most 100 KB
        int quality = 100;
        // Size is counted in whole KB by integer division, so 102,400 to 103,423 bytes all count
        // as 100 and end the loop, while 103,424 bytes count as 101 and force another pass.
        while((out.toByteArray().length/1024) > 100)
        {
            //go to beginning of the stream
            out.reset();

            // Each pass encodes with the current quality before lowering it, so the qualities
            // tried run 100, 90, 80 and onward until the output is small enough.
            bMap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        }

        // The final bytes are decoded with default options; this recompressed bitmap, not bMap, is
        // what the caller shows.
        Bitmap ret =  BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null ,null );
        return ret;
    }

    /**
     * The text field whose every change onTextChanged copies into the selected TextSticker; it is
     * also filled from a sticker's text on double tap and from a picked quote.
     */
    @BindView(R.id.edttext)
    public AutoCompleteTextView edttext;
    /**
     * Holds every text, shape, emoji and downloaded sticker; getCurrentSticker on it decides which
     * object most tools change, and many handlers show the select-object toast when it returns
     * null.
     */
    @BindView(R.id.sticker_view)
    public StickerView stickerView;
    @BindView(R.id.rlmainscreen)
    public RelativeLayout rlmainscreen;
    @BindView(R.id.imgdown)
    public ImageView imgdown;
    @BindView(R.id.imgtextdone)
    public ImageView imgtextdone;
    @BindView(R.id.imgnon)
    public ImageView imgnon;
    /**
     * Receives the frame image picked in the frame list; sbOpacitybar sets its image alpha, and
     * the MultiTouchListener attached on selection lets it be moved.
     */
    @BindView(R.id.imgBgblur)
    public ImageView imgBgblur;
    /**
     * Becomes a full-size color tint when a color is picked in "layer" mode; applyColor sets its
     * background color and makes it visible.
     */
    @BindView(R.id.imgSticker)
    public ImageView imgSticker;
    /**
     * Shows the loaded photo or its filtered version; its measured size drives the size of every
     * other canvas layer, and its drawing cache becomes screenBitmap.
     */
    @BindView(R.id.imgBg)
    public ImageView imgBg;
    @BindView(R.id.imgtemp)
    public ImageView imgtemp;
    /**
     * Each of these four buttons shows one of imgaddb, imgaddt, imgaddl or imgaddr in grayscale
     * and hides the other three.
     */
    @BindView(R.id.imgblackbottom)
    public ImageView imgblackbottom;
    @BindView(R.id.imgblacktop)
    public ImageView imgblacktop;
    @BindView(R.id.imgblackleft)
    public ImageView imgblackleft;
    @BindView(R.id.imgblackright)
    public ImageView imgblackright;
    /**
     * These five Fresco views load the same image URI and are sized to imgBg; the four side views
     * are shown one at a time by the edge buttons, and imgadd is hidden by the empty frame entry
     * and shown by any other frame.
     */
    @BindView(R.id.imgaddl)
    public ShapedDraweeView imgaddl;
    @BindView(R.id.imgaddt)
    public ShapedDraweeView imgaddt;
    @BindView(R.id.imgaddr)
    public ShapedDraweeView imgaddr;
    @BindView(R.id.imgaddb)
    public ShapedDraweeView imgaddb;
    @BindView(R.id.imgadd)
    public ShapedDraweeView imgadd;
    @BindView(R.id.RvPatternlist)
    public RecyclerView RvPatternlist;
    @BindView(R.id.RvFramlist)
    public RecyclerView RvFramlist;
    /**
     * A separate text view with its own padding, shader and width toggle; imgtextdone snapshots
     * its drawing cache into a drawable sticker.
     */
    @BindView(R.id.tvText)
    public CustomTextView tvText;
    @BindView(R.id.Rvthumbnails)
    public RecyclerView Rvthumbnails;
    @BindView(R.id.imgdone)
    public RelativeLayout imgdone;
    @BindView(R.id.llback)
    public LinearLayout llback;
    @BindView(R.id.scrollView)
    public HorizontalScrollView scrollView;
    @BindView(R.id.txtscrollView)
    public LinearLayout txtscrollView;
    @BindView(R.id.llbackground)
    public LinearLayout llbackground;
    @BindView(R.id.llTextColor)
    public LinearLayout llTextColor;
    @BindView(R.id.llTextstyle)
    public LinearLayout llTextstyle;
    @BindView(R.id.llTextalign)
    public LinearLayout llTextalign;
    @BindView(R.id.llTextshadow)
    public LinearLayout llTextshadow;
    @BindView(R.id.textfullscreen)
    public LinearLayout textfullscreen;
    @BindView(R.id.lltexteditor)
    public LinearLayout lltexteditor;
    @BindView(R.id.llTextshape)
    public LinearLayout llTextshape;
    @BindView(R.id.llTextbackground)
    public LinearLayout llTextbackground;
    @BindView(R.id.llemoji)
    public LinearLayout llemoji;
    @BindView(R.id.llstickerlayer)
    public LinearLayout llstickerlayer;
    /**
     * The color panel shared by the text color, text background, shadow, border, texture and layer
     * tabs; which of these a swatch affects depends only on toolMode.
     */
    @BindView(R.id.Llcolor)
    public LinearLayout Llcolor;
    @BindView(R.id.llblackwhite)
    public LinearLayout llblackwhite;
    @BindView(R.id.llsticker)
    public LinearLayout llsticker;
    @BindView(R.id.Rvsticker_list)
    public RecyclerView Rvsticker_list;
    @BindView(R.id.RvFontlist)
    public RecyclerView RvFontlist;
    @BindView(R.id.Rvshapelist)
    public RecyclerView Rvshapelist;
    @BindView(R.id.Rvstickerlist)
    public RecyclerView Rvstickerlist;
    @BindView(R.id.Rvcolorlist)
    public RecyclerView Rvcolorlist;
    @BindView(R.id.lltextureshader)
    public LinearLayout lltextureshader;
    @BindView(R.id.llAddText)
    public LinearLayout llAddText;
    @BindView(R.id.llCahngeText)
    public LinearLayout llCahngeText;
    /**
     * Used as a transparency bar: progress 0 is opaque and 100 fully transparent, and its progress
     * drawable's gradient is repainted from the picked color to white.
     */
    @BindView(R.id.seekBarColorPicker)
    public SeekBar seekBarColorPicker;
    /**
     * Its progress picks a shadow direction and distance, mapped to shadowOffsetX and
     * shadowOffsetY in setupListeners.
     */
    @BindView(R.id.seekBarshadowcolor)
    public DottedSeekbar seekBarshadowcolor;
    @BindView(R.id.sbOpacitybar)
    public SeekBar sbOpacitybar;
    /**
     * The panel for drawable stickers that holds the color and transparency bars; a click on a
     * drawable sticker slides it up.
     */
    @BindView(R.id.llseekbar)
    public LinearLayout llseekbar;
    @BindView(R.id.seekbartextpadding)
    public SeekBar seekbartextpadding;
    @BindView(R.id.seekbartextspace)
    public SeekBar seekbartextspace;
    @BindView(R.id.seekbartextsize)
    public SeekBar seekbartextsize;
    @BindView(R.id.llFilter)
    public LinearLayout llFilter;
    @BindView(R.id.Rvtext_list)
    public RecyclerView Rvtext_list;
    @BindView(R.id.Cardbw)
    public CardView Cardbw;
    @BindView(R.id.Rltextview)
    public RelativeLayout Rltextview;
    @BindView(R.id.Cardtext)
    public CardView Cardtext;
    @BindView(R.id.llremovetext)
    public LinearLayout llremovetext;
    /**
     * Sets borderWidth in tenths of a pixel, which applyColor rounds to whole pixels for the
     * stroke.
     */
    @BindView(R.id.borderSeekbar)
    public SeekBar borderSeekbar;
    @BindView(R.id.llborder)
    public LinearLayout llborder;
    @BindView(R.id.llframe)
    public LinearLayout llframe;
    @BindView(R.id.llframelist)
    public LinearLayout llframelist;
    @BindView(R.id.llpatternlist)
    public LinearLayout llpatternlist;
    /**
     * The container captured as the output image, so everything inside it at save time ends up in
     * the saved bitmap.
     */
    @BindView(R.id.cardScreen)
    public CardView cardScreen;

    @BindView(R.id.seekBartransparent)
    public SeekBar seekBartransparent;
    @BindView(R.id.seekBarstickercolor)
    public ColorSeekBar colorSeekBar;


    @BindView(R.id.tvShape)
    public TextView tvShape;
    /**
     * Created on the first showSelectObjectToast call and reused on every later one.
     */
    public Toast toast;

    /**
     * The file ImageDownloadTask writes; set to null when the download fails, and onPostExecute
     * depends on that to skip adding a sticker.
     */
    public File tempFile;
    public InterstitialAd adMobInterstitial;
    public com.facebook.ads.InterstitialAd facebookInterstitial;
    public MaxInterstitialAd applovinInterstitial;
    public String lastText;
    public SharedPreference prefs;
    public RelativeLayout adContainer;
    public AdView facebookBannerAd;
    public com.google.android.gms.ads.AdView adMobBannerAd;
    public Dialog adDialog;
    /**
     * Kept so onDestroy can detach the same listener objects that onCreate attached.
     */
    public ValueEventListener bannerListener;
    public ValueEventListener interstitialListener;
    /**
     * Persist a launch count in the "Counter" preferences; onCreate shows the ad dialog when the
     * stored count is a multiple of three.
     */
    public SharedPreferences counterPrefs;
    public SharedPreferences.Editor counterEditor;
    public int launchCount = 0;
    /**
     * Advanced by 25 on each tick of the save countdown and shown as the dialog's percentage.
     */
    public int progressPercent = 0;

    /**
     * Set by the tool tabs in onClick and read by applyColor: "T_color", "T_bgcolor",
     * "T_shadowcolor", "T_bcolor" and "layer" each have a branch there, while the starting
     * "action" and "T_tcolor" make a color pick change nothing on a selected sticker.
     */
    public String toolMode = "action";
    /**
     * Position in the three-step alignment cycle of llTextalign; starting from 1, the first press
     * sets ALIGN_NORMAL.
     */
    public int alignMode = 1;
    /**
     * Opacity that settab gives every inactive tab; the active tab is raised to 1.
     */
    public float tabAlpha = 0.4f;
    /**
     * Border stroke width in pixels before rounding, set from borderSeekbar as progress / 10.
     */
    public float borderWidth = 1.5f;
    /**
     * Last picked color; applyTextAlpha and the shadow bar send it through applyColor again with a
     * new alpha or new offsets.
     */
    public int textColor = Color.BLACK;
    public String tempText;
    /**
     * Text put into tvText and edttext at start and restored when text is removed; a picked quote
     * replaces it.
     */
    public String placeholderText = "Type here";
    /**
     * The drawing cache of imgBg taken after measurement; every filter except position 0 starts
     * from it, scaled to the measured size.
     */
    public Bitmap screenBitmap;
    /**
     * One-element arrays that hold imgBg's measured height and width, written by loadImage's
     * pre-draw listener and read by onFilterSelected; both stay 0 until that listener runs.
     */
    public final int[] screenHeight = new int[1];
    public final int[] screenWidth = new int[1];

    /**
     * Frame images for mode 2 of ImageListAdapter; entry 0 counts as "no frame" and hides imgadd
     * and imgBgblur instead of loading an image.
     */
    public int[] frameDrawables = {
        R.drawable.ic_trans,
        R.drawable.ic_f1,
        R.drawable.ic_f3,
        R.drawable.ic_f4,
        R.drawable.ic_f5,
        R.drawable.ic_f6,
        R.drawable.ic_f7,
        R.drawable.ic_f8,
        R.drawable.ic_f2
    };

    /**
     * Toggled by textfullscreen; while true, the next press makes tvText fill its parent.
     */
    public boolean textFullWidth = true;

    /**
     * Asset font file names from loadpopup, indexed by the font grid's positions; onFontSelected
     * loads "fonts/" plus the chosen name.
     */
    public String[] fontNames;
    /**
     * The pattern shader set on tvText's paint, replaced on each pattern pick and cleared by entry
     * 0.
     */
    public Shader textShader;

    /**
     * The two stops of the transparency bar's gradient; the first is replaced by each picked color
     * and the second stays white.
     */
    public int[] gradientColors = new int[]{Color.BLACK, Color.WHITE};

    /**
     * Pattern textures for mode 3 of ImageListAdapter; entry 0 clears the shader and sets tvText
     * back to white.
     */
    public int[] patternDrawables = {
        R.drawable.ic_trans,
        R.drawable.p11,
        R.drawable.p13,
        R.drawable.p14,
        R.drawable.p15,
        R.drawable.p16,
        R.drawable.p17,
        R.drawable.p18,
        R.drawable.p19,
        R.drawable.p20,
        R.drawable.p21,
        R.drawable.p23,
        R.drawable.p24,
        R.drawable.p25,
        R.drawable.p26,
        R.drawable.p27,
        R.drawable.p28,
        R.drawable.p29,
        R.drawable.p30,
        R.drawable.p1,
        R.drawable.p3,
        R.drawable.p4,
        R.drawable.p5,
        R.drawable.p6,
        R.drawable.p7,
        R.drawable.p8,
        R.drawable.p9,
        R.drawable.p10
    };

    public int defaultStyle = 3;
    public Uri imageUri;

    /**
     * Shapes offered in Rvshapelist; onShapeSelected adds the one at the tapped position as a
     * drawable sticker.
     */
    public int[] shapeDrawables = {
        R.drawable.ic_butterfly,
        R.drawable.ic_like,
        R.drawable.ic_apple,
        R.drawable.ic_certificate_shape,
        R.drawable.ic_coffee_cup,
        R.drawable.ic_star,
        R.drawable.ic_stats
    };
    /**
     * Texts stored through prefs, seeded with four greetings when prefs holds no list yet.
     */
    public ArrayList<modelclass> savedTexts = new ArrayList<>();

    /**
     * Shown one per row in Rvtext_list through TextListAdapter.
     */
    public String[] quotes =
    {
        "\"Strive not to be a success, but rather to be of value.\"",
        "\"The two most important days in your life are the day you are born and the day you find out why.\"",
        "\"Believe you can and you’re halfway there.\"",
        "\"Our lives begin to end the day we become silent about things that matter.\"",
        "\"Your time is limited, so don’t waste it living someone else’s life.\"",
        "\"It’s not the years in your life that count. It’s the life in your years.\"",
        "\"Ask and it will be given to you; search, and you will find; knock and the door will be opened for you.\"",
        "\"We are what our thoughts have made us; so take care about what you think. Words are secondary. Thoughts live; they travel far.\"",
        "\"Arise, Awake and Stop not until the goal is reached.\"",
        "\"A man is born alone and dies alone, and he experiences the good and bad consequences of his karma alone, and he goes alone to hell or the Supreme abode.\"",
        "\"One individual may die for an idea, but that idea will, after his death, incarnate itself in a thousand lives.\"",
        "\"Life is lived on its own. Other’s shoulders are used only at the time of the funeral.\"",
    };

    /**
     * Shadow offsets in pixels, recomputed from the shadow bar's progress and passed to
     * setShadowLayer when applyColor runs in shadow mode.
     */
    public int shadowOffsetX = 2;
    public int shadowOffsetY = 2;

    static {System.loadLibrary("NativeImageProcessor");}

    /**
     * Called with the tapped thumbnail's filter. Position 0 means the original, which is decoded
     * again from imageUri, rotated by its EXIF orientation and fitted to the display; any other
     * position runs the filter on screenBitmap scaled to the measured view size. Both paths
     * replace imgBg's content instead of filtering what it currently shows.
     */
    @Override
    public void onFilterSelected(Filter filter, int position) {
        // Clearing both the bitmap and the resource first drops the previous image before the new
        // one is set.
        imgBg.setImageBitmap(null);
        imgBg.setImageResource(0);
        if (position > 0) {
            // screenBitmap and the measured size must already be set by loadImage's delayed
            // pre-draw listener.
            imgBg.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(screenBitmap, screenWidth[0], screenHeight[0], false)));
        } else {
            Bitmap fittedBitmap = null;
            try {
                // The full-size image is decoded here without sampling, which is why
                // OutOfMemoryError is caught on its own below.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                if (bitmap != null) {
                    // The EXIF data is read from the URI stream, so a provider that gives no file
                    // path still gets its orientation read. Orientation values other than the
                    // three rotations leave the angle at 0.
                    InputStream exifStream = getContentResolver().openInputStream(imageUri);
                    ExifInterface ei = new ExifInterface(exifStream);
                    exifStream.close();
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    int rotate = 0;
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
                    // A new bitmap is built even when the angle is 0, with filtering on so rotated
                    // pixels are smoothed.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                    // Get the device's screen dimensions
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // These locals hide the measured-size fields of the same names, so the
                    // original is fitted to the whole display, not to imgBg.
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;

                    // Resize the bitmap to match the screen dimensions
                    if (screenHeight > 0 && screenWidth > 0) {
                        float aspectRatio = (float) rotatedBitmap.getWidth() / (float) rotatedBitmap.getHeight();
                        float screenAspectRatio = (float) screenWidth / (float) screenHeight;

                        // Example: a 1080x1920 display has ratio 0.5625 and a 4000x3000 photo
                        // 1.333; the display is not wider, so the height becomes 1080 / 1.333 =
                        // 810 and the photo is scaled to 1080x810.
                        if (screenAspectRatio > aspectRatio) {
                            // Screen is wider than the bitmap
                            screenWidth = (int) (screenHeight * aspectRatio);
                        } else {
                            // Screen is taller than or equal to the bitmap
                            screenHeight = (int) (screenWidth / aspectRatio);
                        }

                        rotatedBitmap = Bitmap.createScaledBitmap(rotatedBitmap, screenWidth, screenHeight, true);
                    }

                    fittedBitmap = rotatedBitmap;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When loading or decoding fails, fittedBitmap stays null and the background is cleared rather
            // than left with the old bitmap.
            imgBg.setImageBitmap(fittedBitmap);
        }
    }

    /**
     * Runs when a swatch in Rvcolorlist is tapped, with an index into loadpopup.colors. The color
     * becomes textColor and the first gradient stop, and applyColor sends it to whatever toolMode
     * names. Resetting the transparency bar to 0 first makes its listener, when the progress
     * actually changes, also apply the new color at full opacity.
     */
    @Override
    public void onColorSelected(int position) {
        textColor = loadpopup.colors[position];
        gradientColors[0] = loadpopup.colors[position];
        seekBarColorPicker.setProgress(0);

        applyColor(gradientColors[0]);


        // The casts require the bar's progress drawable to be a LayerDrawable whose first layer is
        // a GradientDrawable; recoloring that layer previews a fade from the picked color to
        // white.
        LayerDrawable layerDrawable = (LayerDrawable) seekBarColorPicker.getProgressDrawable();
        GradientDrawable bgShape = (GradientDrawable) layerDrawable.getDrawable(0);

        bgShape.setColors(gradientColors);
        seekBarColorPicker.setProgressDrawable(layerDrawable);
    }


    /**
     * Loads the chosen font from the app's assets, sets it on the selected TextSticker and re-lays
     * out the text so its bounds fit the new face. A selected non-text sticker is left as it is
     * with no message, and a font file that fails to load is only logged.
     */
    @Override
    public void onFontSelected(int position) {
        Typeface tf;
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames[position]);
                TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                ts.textPaint.setTypeface(tf);
                ts.updateLayout();
                stickerView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a white, centered, size-20 TextSticker with a prompt text, switches the bottom bar to
     * the text tools and opens the text panel by clicking llAddText. The prompt string is also a
     * marker: the llAddText and lltexteditor cases compare sticker text against it to tell a fresh
     * sticker from an edited one.
     */
    public void addTextSticker(){

        TextSticker sticker = new TextSticker(this);
        sticker.text = "Double tap\nTo add text !";
        sticker.textPaint.setColor(Color.WHITE);
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;
        sticker.setTextSize(20.0f);
        sticker.updateLayout();

        stickerView.addSticker(sticker);

        Rltextview.setVisibility(View.VISIBLE);
        imgdone.setVisibility(View.GONE);
        swapViews(scrollView, txtscrollView);
        llAddText.performClick();

        // If edttext still holds the prompt it becomes "Hello!", and through onTextChanged that
        // also rewrites the selected text sticker.
        if (edttext.getText().toString().equals("Double tap\nTo add text !"))
            edttext.setText("Hello!");
    }
    /**
     * Wires every control, and needs ButterKnife to have bound the views and onCreate to have
     * created prefs, since both are used here. It also loads the image, fills the font, shape,
     * sticker, quote, frame, pattern and color lists, sets up the sticker view's corner icons,
     * seeds the saved texts on first run and attaches the sticker operation callbacks.
     */
    public void setupListeners(){
        tvText.setText(placeholderText);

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

        // The drawing cache has to be on for imgtextdone to read a snapshot of tvText.
        tvText.setDrawingCacheEnabled(true);
        tvText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Tapping tvText acts like the add-text tab and opens the text panel.
                llAddText.performClick();
            }
        });

        seekBarshadowcolor.setDots(new int[]{9, 19, 29});
        seekBarshadowcolor.setDotsDrawable(R.drawable.seekbar_line);
        seekbartextpadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is used directly as pixels of padding on all four sides.
                tvText.setPadding(progress, progress, progress, progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekbartextspace.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        // Letter spacing in ems: the bar's 20 steps give 0 to 1.
                        ((TextSticker) stickerView.getCurrentSticker()).textPaint.setLetterSpacing(progress / 20f);
                        ((TextSticker) stickerView.getCurrentSticker()).updateLayout();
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
        seekbartextsize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (stickerView.getCurrentSticker() == null) {
                        showSelectObjectToast();
                    } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        // Progress is passed straight through as the text size, so progress 0 sets
                        // size 0.
                        sticker.setTextSize(progress);
                        sticker.updateLayout();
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
        seekBarshadowcolor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Mapping examples: progress 5 gives offsets (-5,-5), 15 gives (-5,5), 25 gives
                // (5,-5) and 35 gives (5,5), while 10, 20 and 30 give (0,0). The new offsets reach
                // the text only when toolMode is "T_shadowcolor", since applyColor ignores them in
                // other modes.
                if (progress >= 10) {
                    if (progress == 10 || progress == 20 || progress == 30) {
                        shadowOffsetX = 0;
                        shadowOffsetY = 0;
                    } else if (progress < 20 && progress > 10) {
                        shadowOffsetX = 10 - progress;
                        shadowOffsetY= progress - 10;
                    } else if (progress < 30 && progress > 20) {
                        shadowOffsetX = progress - 20;
                        shadowOffsetY = 20 - progress;
                    } else {
                        shadowOffsetX = progress - 30;
                        shadowOffsetY = progress - 30;
                    }
                } else {
                    shadowOffsetX = progress - 10;
                    shadowOffsetY = progress - 10;
                }
                applyColor(textColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        borderSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (stickerView.getCurrentSticker() != null) {
                        // Example: progress 25 stores 2.5, which applyColor rounds to a 3-pixel
                        // stroke in border mode.
                        borderWidth = ((float) progress) / 10.0f;
                        ((TextSticker) stickerView.getCurrentSticker()).updateLayout();
                        applyColor(textColor);
                        stickerView.invalidate();
                        return;
                    }
                    showSelectObjectToast();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbOpacitybar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The int overload sets image alpha on a 0 to 255 scale, so each step is 25:
                // progress 4 gives 100.
                imgBgblur.setAlpha(progress * 25);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarColorPicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress runs from 0 opaque to 100 transparent: progress 40 gives 255 -
                // (int)(0.4 * 255) = 255 - 102 = 153.
                if (progress == 100) {
                    applyTextAlpha(0);
                    return;
                } else if (progress == 0) {
                    applyTextAlpha(255);
                    return;
                } else {
                    applyTextAlpha(255 - ((int) ((((float) progress) / 100.0f) * 255.0f)));
                    return;
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int bar, int position, int color) {
                if (stickerView.getCurrentSticker() != null) {
                    if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                        stickerView.invalidate();
                    }
                }
                llseekbar.setVisibility(View.VISIBLE);
            }
        });

        seekBartransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (stickerView.getCurrentSticker() != null) {
                    // Drawable alpha runs 0 to 255, so the bar's progress is used without scaling.
                    if (stickerView.getCurrentSticker() instanceof DrawableSticker) {
                        ((DrawableSticker) stickerView.getCurrentSticker()).getDrawable().setAlpha(progress);
                        stickerView.invalidate();
                    }
                }
                llseekbar.setVisibility(View.VISIBLE);

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The starting screen must pass the image as a string extra named "imageUri"; Uri.parse
        // does not accept null.
        imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        loadImage(imageUri);
        try {
            // If the fonts cannot be listed, the grid is left without an adapter and the failure
            // is only logged.
            fontNames = loadpopup.getInstance().loadFonts(this);
            Log.v(":::fontlegth", fontNames.length+"");
            RvFontlist.setLayoutManager(new GridLayoutManager(this, 4));
            RvFontlist.setHasFixedSize(true);
            FontListAdapter fontAdapter = new FontListAdapter(this, fontNames);
            RvFontlist.setAdapter(fontAdapter);
            fontAdapter.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }

        Rvshapelist.setLayoutManager(new GridLayoutManager(this, 4));
        Rvshapelist.setHasFixedSize(true);
        ShapeListAdapter shapesAdapter = new ShapeListAdapter(this, shapeDrawables);
        Rvshapelist.setAdapter(shapesAdapter);

        try {
            loadpopup.getInstance().loadStickers(this);
            // The sticker list uses the Drawable-array constructor with mode 1 and is set up only
            // when loadpopup returned at least one sticker.
            if ((loadpopup.getInstance().stickers).length > 0) {
                Rvsticker_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                Rvsticker_list.setHasFixedSize(true);
                ImageListAdapter stickerAdapter = new ImageListAdapter(this, loadpopup.getInstance().stickers, 1);
                Rvsticker_list.setAdapter(stickerAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Rvtext_list.setLayoutManager(new GridLayoutManager(this, 1));
        Rvtext_list.setHasFixedSize(true);
        TextListAdapter textAdapter = new TextListAdapter(this, quotes);
        Rvtext_list.setAdapter(textAdapter);

        RvFramlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RvFramlist.setHasFixedSize(true);
        // Frames use mode 2 and patterns mode 3; both pass resource ids, which is what those modes
        // read in bindItem.
        ImageListAdapter frameAdapter = new ImageListAdapter(this, frameDrawables, 2);
        RvFramlist.setAdapter(frameAdapter);

        RvPatternlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RvPatternlist.setHasFixedSize(true);
        ImageListAdapter patternAdapter = new ImageListAdapter(this, patternDrawables, 3);
        RvPatternlist.setAdapter(patternAdapter);

        Rvcolorlist.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Rvcolorlist.setHasFixedSize(true);
        ColorListAdapter colorAdapter = new ColorListAdapter(this, loadpopup.colors);
        Rvcolorlist.setAdapter(colorAdapter);

        // Close, zoom and flip icons are drawn around the selected sticker, and each icon's event
        // runs when that icon is touched.
        BitmapStickerIcon closeIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.iconEvent = new DeleteIconEvent();


        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.iconEvent = new FlipHorizontallyEvent();

        stickerView.setIcons(Arrays.asList(closeIcon, zoomIcon, flipIcon));
        // A fully transparent background lets imgBg show through the sticker layer.
        stickerView.setBackgroundColor(Color.parseColor("#00000000"));
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        edttext.setText(placeholderText);
        try {
            // A null list means nothing was stored yet; four greetings are then added both in
            // memory and to prefs. An empty but non-null list is kept as it is.
            savedTexts = prefs.getList(this);
            if (savedTexts == null) {
                savedTexts = new ArrayList<>();
                modelclass Savedmsg = new modelclass();
                Savedmsg.text = "Good Morning";
                savedTexts.add(Savedmsg);
                prefs.addItem(this, Savedmsg);
                modelclass Savedmsg1 = new modelclass();
                Savedmsg1.text = "Good Night";
                savedTexts.add(Savedmsg1);
                prefs.addItem(this, Savedmsg1);
                modelclass Savedmsg2 = new modelclass();
                Savedmsg2.text = "Happy Birthday";
                savedTexts.add(Savedmsg2);
                prefs.addItem(this, Savedmsg2);
                modelclass Savedmsg3 = new modelclass();
                Savedmsg3.text = "Congratulations";
                savedTexts.add(Savedmsg3);
                prefs.addItem(this, Savedmsg3);

            }

            // The watcher is attached only after edttext got placeholderText above, so that first
            // setText does not reach onTextChanged and show the select-object toast. If reading
            // the list throws, this line is skipped and typing no longer updates stickers.
            edttext.addTextChangedListener(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDragFinished(Sticker activeSticker) {
                // toolMode serves as the log tag, so each entry shows the active tool.
                Log.d(toolMode, "onStickerDragFinished");
            }

            @Override
            public void onStickerDoubleTapped(Sticker activeSticker) {
                Log.d(toolMode, "onDoubleTapped: double tap will be with two click");

                // Only text stickers react to a double tap: the text toolbar opens with the
                // sticker's text loaded into edttext.
                if (!(activeSticker instanceof TextSticker)) {
                } else {

                    resetAlpha();
                    Rltextview.setVisibility(View.VISIBLE);
                    imgdone.setVisibility(View.GONE);
                    swapViews(scrollView, txtscrollView);
                    edttext.setText(((TextSticker) activeSticker).text);
                    llAddText.performClick();
                }

            }

            @Override
            public void onStickerFlipped(Sticker activeSticker) {
                Log.d(toolMode, "onStickerFlipped");
            }

            @Override
            public void onStickerDeleted(Sticker activeSticker) {
                Log.d(toolMode, "onStickerDeleted");
                // When the text editor is open, deleting a sticker closes the top panel through
                // onBackPressed and then leaves the text toolbar.
                if (Rltextview.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                    if (txtscrollView.getVisibility() == View.VISIBLE) {
                        swapViews(txtscrollView, scrollView);
                        Rltextview.setVisibility(View.GONE);
                        imgdone.setVisibility(View.VISIBLE);

                    }
                }
                if (llseekbar.getVisibility() == View.VISIBLE) {
                    onBackPressed();

                }
            }

            @Override
            public void onStickerZoomFinished(Sticker activeSticker) {
                Log.d(toolMode, "onStickerZoomFinished");
            }

            @Override
            public void onStickerClicked(Sticker activeSticker) {
                Log.d(toolMode, "onStickerClicked");
                // Clicking a drawable sticker closes the other panels and opens llseekbar with its
                // color and transparency bars.
                if (activeSticker instanceof DrawableSticker) {
                    hideallview(llseekbar);
                    slideUp(llseekbar);
                }
            }
        });

    }

    /**
     * Shows the image in imgBg, through Glide when Constant's loadWithGlide flag is set and
     * otherwise through loadScaledBitmap on the main thread. Two seconds later it attaches a
     * one-shot pre-draw listener that copies imgBg's measured size to the card, the sticker view
     * and the five overlay views, captures screenBitmap, sets up the filter thumbnails and points
     * the overlays at the same URI. A frame image that finishes loading calls this again, which
     * repeats all of it.
     */
    public void loadImage(Uri imageUri){

        if (Constant.getInstance().loadWithGlide) {
            // Caching is off at both levels, so the URI is decoded anew on every call.
            Glide.with(this).load(imageUri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgBg);
        } else {
            try {
                imgBg.setImageBitmap(loadScaledBitmap(ActivityImageEditor.this, imageUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // tvShape gets a new MultiTouchListener on each call.
        tvShape.setOnTouchListener(new MultiTouchListener());

        // The 2-second delay and the pre-draw callback together read imgBg's size after the image
        // has had time to load and a layout pass has run.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imgBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        // Removing itself first makes the body run once per loadImage call rather
                        // than on every frame.
                        imgBg.getViewTreeObserver().removeOnPreDrawListener(this);
                        screenHeight[0] = imgBg.getMeasuredHeight();
                        screenWidth[0] = imgBg.getMeasuredWidth();
                        // Writing the LayoutParams fields directly does not trigger a layout by
                        // itself; the request placed here makes the next pass apply the sizes set
                        // below.
                        cardScreen.requestLayout();
                        cardScreen.getLayoutParams().width = screenWidth[0];
                        cardScreen.getLayoutParams().height = screenHeight[0];
                        imgBg.getLayoutParams().width = screenWidth[0];
                        imgBg.getLayoutParams().height = screenHeight[0];
                        stickerView.getLayoutParams().width = screenWidth[0];
                        stickerView.getLayoutParams().height = screenHeight[0];
                        imgaddb.getLayoutParams().width = screenWidth[0];
                        imgaddb.getLayoutParams().height = screenHeight[0];
                        imgaddl.getLayoutParams().width = screenWidth[0];
                        imgaddl.getLayoutParams().height = screenHeight[0];
                        imgaddr.getLayoutParams().width = screenWidth[0];
                        imgaddr.getLayoutParams().height = screenHeight[0];
                        imgaddt.getLayoutParams().width = screenWidth[0];
                        imgaddt.getLayoutParams().height = screenHeight[0];
                        imgadd.getLayoutParams().width = screenWidth[0];
                        imgadd.getLayoutParams().height = screenHeight[0];
                        // imgBg's drawing cache at this moment becomes screenBitmap, the source
                        // for every filter except the original.
                        imgBg.buildDrawingCache();
                        screenBitmap = imgBg.getDrawingCache();

                        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(ActivityImageEditor.this, RecyclerView.VERTICAL, false);
                        horizontalLayoutManagaer.setOrientation(RecyclerView.HORIZONTAL);
                        horizontalLayoutManagaer.scrollToPosition(0);
                        Rvthumbnails.setLayoutManager(horizontalLayoutManagaer);
                        Rvthumbnails.setHasFixedSize(true);
                        Application m_app = getApplication();
                        Handler uiHandler = new Handler();
                        // ThumbnailLoadTask is posted to the main thread's queue rather than run
                        // inside this pre-draw callback.
                        uiHandler.post(new ThumbnailLoadTask(ActivityImageEditor.this, m_app));

                        imgaddl.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgaddb.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgaddr.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgaddt.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        imgadd.setController(Fresco.newDraweeControllerBuilder().setUri(imageUri).build());
                        // Returning true lets the current frame draw.
                        return true;
                    }
                });
            }
        }, 2000);
    }

    /**
     * Applies one color according to toolMode. With a sticker selected, the text modes change the
     * TextSticker's text color, filled background, shadow or border, and "layer" tints imgSticker;
     * a text mode with a non-text sticker returns without a change. With nothing selected only
     * "layer" still works, and every other mode shows the select-object toast. Swatch picks, the
     * transparency bar, the shadow bar and the border bar all end up here.
     */
    public void applyColor(int color) {

        try {
            if (stickerView.getCurrentSticker() != null) {
                if (toolMode.equals("T_color")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                        sticker.textPaint.setColor(color);
                        sticker.updateLayout();
                        stickerView.invalidate();
                    } else {
                        return;
                    }
                } else if (toolMode.equals("T_bgcolor")) {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        // A new filled rectangle the size of the sticker replaces its background,
                        // which also drops a border set in "T_bcolor" mode, since both use the
                        // same background slot.
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(color);
                        gd.setSize(ts.getWidth(), ts.getHeight());
                        ts.setBackgroundDrawable(gd);
                        stickerView.invalidate();
                    } else {
                        return;
                    }
                } else if (toolMode.equals("layer")) {
                    imgSticker.setVisibility(View.VISIBLE);
                    // The tint view is stretched to fill its parent, and as a plain background
                    // color it carries whatever alpha applyTextAlpha gave it.
                    imgSticker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    imgSticker.setBackgroundColor(color);
                } else if (toolMode.equals("T_shadowcolor")) {
                    // The shadow radius is fixed at 3 pixels; only the offsets from the shadow bar
                    // and the color vary.
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) stickerView.getCurrentSticker()).textPaint.setShadowLayer(3f, shadowOffsetX, shadowOffsetY, color);
                        ((TextSticker) stickerView.getCurrentSticker()).updateLayout();
                        stickerView.invalidate();
                    } else {
                        return;
                    }
                } else if (!toolMode.equals("T_bcolor")) {
                } else {
                    if (stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker ts = (TextSticker) stickerView.getCurrentSticker();
                        // The layout is updated first so getWidth and getHeight below match the
                        // current text.
                        ts.updateLayout();
                        // The border replaces the sticker's background drawable.
                        GradientDrawable gd = new GradientDrawable();
                        // The stroke width is borderWidth rounded, so 1.5 gives 2.
                        gd.setStroke(Math.round(borderWidth), color);
                        gd.setSize(ts.getWidth(), ts.getHeight());
                        ts.setBackgroundDrawable(gd);
                        stickerView.invalidate();
                        return;
                    }
                    return;
                }
                return;
            } else if (toolMode.equals("layer")) {
                imgSticker.setVisibility(View.VISIBLE);
                imgSticker.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                imgSticker.setBackgroundColor(color);
                return;
            } else {
                showSelectObjectToast();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for the system back key and is also called directly by the down arrow, the back tab,
     * shape selection, sticker deletion and sticker picks. It resets tab opacity and hides the
     * keyboard, then slides down only the first open panel in the chain below. If no panel is open
     * it leaves the text toolbar, and only after that asks whether to exit.
     */
    @Override
    public void onBackPressed() {

        resetAlpha();
        imgdown.setVisibility(View.GONE);
        try {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.edttext.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order of this chain sets priority: with several panels open, one press closes
        // llseekbar first, then Llcolor, and so on down.
        if (llseekbar.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "llseekbar");
            slideDown(llseekbar);
        } else if (Llcolor.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Llcolor");
            slideDown(Llcolor);
        } else if (llpatternlist.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "llpatternlist");
            slideDown(llpatternlist);
        } else if (Cardbw.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Cardbw");
            slideDown(Cardbw);
        } else if (Rvtext_list.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Rvtext_list");
            slideDown(Rvtext_list);
        } else if (llframelist.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "llframelist");
            slideDown(llframelist);
        } else if (Rvsticker_list.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Rvsticker_list");
            slideDown(Rvsticker_list);
        } else if (Cardtext.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Cardtext");
            slideDown(Cardtext);
        } else if (Rvthumbnails.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Rvthumbnails");
            slideDown(Rvthumbnails);
        } else if (Rvstickerlist.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Rvstickerlist");
            slideDown(Rvstickerlist);
        } else if (RvFontlist.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "RvFontlist");
            slideDown(RvFontlist);
        } else if (Rvshapelist.getVisibility() == View.VISIBLE) {
            Log.i("slideDown", "Rvshapelist");
            slideDown(Rvshapelist);
        } else {
            // Leaving the text toolbar takes a press of its own, so the exit dialog appears only
            // from the main toolbar.
            if (txtscrollView.getVisibility() == View.VISIBLE) {
                Log.i("slideDown", "txtscrollView");
                swapViews(txtscrollView, scrollView);
                Rltextview.setVisibility(View.GONE);
                imgdone.setVisibility(View.VISIBLE);
                return;
            }
            // Exiting the editor needs the user's confirmation through this dialog.
            Dialog dialogbck = new Dialog(this);
            // The no-title feature must be requested before setContentView.
            dialogbck.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogbck.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogbck.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogbck.setContentView(R.layout.dialog_back_confirm);
            TextView iv_no = dialogbck.findViewById(R.id.iv_no);
            dialogbck.findViewById(R.id.iv_yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialogbck.dismiss();
                    // Only the yes button finishes the activity; no just closes the dialog.
                    finish();
                }
            });
            iv_no.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialogbck.dismiss();
                }
            });
            dialogbck.show();
        }
    }

    /**
     * Shared handler for most toolbar buttons. Before the switch it hides the four tool bars and
     * closes panels through hideallview, so each case only shows what it needs. Cases that open
     * the color panel also set toolMode, which stays in effect for later color picks until another
     * such tab changes it.
     */
    @Override
    public void onClick(final View v) {
        this.seekBarColorPicker.setVisibility(View.GONE);
        this.seekBarshadowcolor.setVisibility(View.GONE);
        this.borderSeekbar.setVisibility(View.GONE);
        this.seekbartextpadding.setVisibility(View.GONE);
        hideallview(v);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes the filter grayscale; only the four edge cases use it.
        matrix.setSaturation(0.0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        switch (v.getId()) {
            case R.id.imgnon:
                // Hides the four side overlays and leaves imgadd as it is.
                imgaddl.setVisibility(View.GONE);
                imgaddt.setVisibility(View.GONE);
                imgaddr.setVisibility(View.GONE);
                imgaddb.setVisibility(View.GONE);
                return;
            case R.id.imgtextdone:
                // Goes back to the main toolbar and turns tvText into a drawable sticker.
                swapViews(txtscrollView, scrollView);
                Rltextview.setVisibility(View.GONE);
                imgdone.setVisibility(View.VISIBLE);
                Bitmap bitmap = null;
                try {
                    this.tvText.setDrawingCacheEnabled(true);
                    // The drawing cache returns null if the view has not been drawn yet. In that
                    // case no sticker is added.
                    Bitmap b = Bitmap.createBitmap(this.tvText.getDrawingCache());
                    if (b != null) {
                        bitmap = b;
                    }

                    // The delayed runnable is posted only when the snapshot above did not throw.
                    new Handler().postDelayed(new DelayedStickerRunnable(this), 1000);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The sticker object is built even without a bitmap but is added only when one
                // exists.
                DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(getResources(), bitmap));
                if (bitmap != null) {
                    this.stickerView.addSticker(sticker);
                }
                return;
            case R.id.imgdone:
                // Saving shows a non-cancelable progress dialog driven by a two-second countdown;
                // the actual capture happens in onFinish.
                final Dialog dialogdone = new Dialog(this);
                dialogdone.setContentView(R.layout.dialog_save);
                dialogdone.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogdone.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogdone.setCanceledOnTouchOutside(false);
                dialogdone.setCancelable(false);
                final ProgressBar progressBar = dialogdone.findViewById(R.id.pbar);
                RelativeLayout lout =  dialogdone.findViewById(R.id.save_dialog_root);
                final TextView progressTxt =  dialogdone.findViewById(R.id.downloading);
                TextView heding = dialogdone.findViewById(R.id.textview2);
                heding.setText("Saving Image...");
                lout.setBackgroundResource(R.drawable.bg_top_rounded);
                progressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.backgroundcolor), PorterDuff.Mode.SRC_IN);
                dialogdone.show();
                new CountDownTimer(2000, 500) {
                    public void onTick(long millisUntilFinished) {
                        // Each 500 ms tick adds 25 to the counter field and shows it; onFinish
                        // then sets 100 whatever the tick count was.
                        progressPercent += 25;
                        progressTxt.setText(progressPercent+"%");
                        progressBar.setProgress(progressPercent);
                    }

                    public void onFinish() {
                        Toast.makeText(ActivityImageEditor.this, "Image is Saved.", Toast.LENGTH_SHORT).show();
                        progressTxt.setText("100%");
                        progressBar.setProgress(100);
                        Constant.getInstance().editedImage = null;
                        // The sticker view is locked before the card is drawn into its cache;
                        // onResume unlocks it again.
                        stickerView.setLocked(true);
                        cardScreen.setDrawingCacheEnabled(true);
                        // The snapshot covers everything inside cardScreen at this moment and is
                        // handed to the next screen through Constant.outputBitmap.
                        Bitmap b = Bitmap.createBitmap(cardScreen.getDrawingCache());
                        Constant.getInstance().outputBitmap = b;

                        Intent intent = new Intent(ActivityImageEditor.this, ActivityOutput.class);
                        startActivity(intent);
                        // finish() closes the editor, so leaving the output screen does not come
                        // back here.
                        finish();
                    }
                }.start();

                return;
            case R.id.imgdown:
                onBackPressed();
                return;
            case R.id.llAddText:
                settab(this.llAddText);
                this.tvText.setVisibility(View.VISIBLE);
                // A sticker still showing the prompt gets "Hello!" and a transparent background;
                // otherwise the selected text sticker's text is loaded into edttext, and that
                // setText fires onTextChanged, which writes the same text back.
                if (this.edttext.getText().toString().equals("Double tap\nTo add text !")) {
                    this.edttext.setText("Hello!");
                    if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                        TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                        GradientDrawable gd = new GradientDrawable();
                        gd.setShape(GradientDrawable.RECTANGLE);
                        gd.setColor(Color.parseColor("#00000000"));
                        gd.setSize(textSticker.getWidth(), textSticker.getHeight());
                        textSticker.setBackgroundDrawable(gd);
                        this.stickerView.invalidate();
                    }
                } else if (this.stickerView.getCurrentSticker() instanceof TextSticker) {
                    this.edttext.setText(((TextSticker) this.stickerView.getCurrentSticker()).text);
                }
                this.edttext.setFocusable(true);
                // hideallview slides this panel down without hiding it at once, so on a second
                // press it still reads as visible and the else branch closes it.
                if (this.Cardtext.getVisibility() != View.VISIBLE) {
                    slideUp(this.Cardtext);
                    return;
                } else {
                    slideDown(this.Cardtext);
                    return;
                }
            case R.id.llCahngeText:
                resetAlpha();
                // Request code 33 is matched in onActivityResult, where the returned quote fills
                // the text fields.
                startActivityForResult(new Intent(this, ActivityLifofCategory.class), 33);
                return;
            case R.id.llFilter:
                settab(this.llFilter);
                if (this.Rvthumbnails.getVisibility() != View.VISIBLE) {
                    slideUp(this.Rvthumbnails);
                    return;
                } else {
                    slideDown(this.Rvthumbnails);
                    return;
                }
            case R.id.llTextColor:
                settab(this.llTextColor);
                this.seekBarColorPicker.setVisibility(View.VISIBLE);
                // Pressing the same tab again closes the color panel.
                if (this.Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(this.Llcolor);
                } else {
                    slideDown(this.Llcolor);
                }
                // Setting the mode here routes the next swatch tap, transparency change or shadow
                // change to the text color.
                this.toolMode = "T_color";
                return;
            case R.id.llTextalign:
                try {
                    if (this.stickerView.getCurrentSticker() != null) {
                        resetAlpha();
                        // The mode cycles 0 to 1 to 2 to 0, setting center, normal, opposite. The
                        // cast throws for non-text stickers, and the catch swallows it.
                        if (this.alignMode == 0) {
                            this.alignMode = 1;
                            TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                            textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                            textSticker.updateLayout();
                            this.stickerView.invalidate();
                        } else if (this.alignMode == 1) {
                            this.alignMode = 2;
                            TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                            textSticker.alignment = Layout.Alignment.ALIGN_NORMAL;
                            textSticker.updateLayout();
                            this.stickerView.invalidate();
                        } else if (this.alignMode == 2) {
                            this.alignMode = 0;
                            TextSticker textSticker = (TextSticker) this.stickerView.getCurrentSticker();
                            textSticker.alignment = Layout.Alignment.ALIGN_OPPOSITE;
                            textSticker.updateLayout();
                            this.stickerView.invalidate();
                        }
                    } else {
                        showSelectObjectToast();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.llTextbackground:
                settab(this.llTextbackground);
                this.seekbartextpadding.setVisibility(View.GONE);
                this.seekBarColorPicker.setVisibility(View.VISIBLE);
                if (this.Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(this.Llcolor);
                } else {
                    slideDown(this.Llcolor);
                }
                this.toolMode = "T_bgcolor";
                return;
            case R.id.llTextshadow:
                settab(this.llTextshadow);
                // The shadow bar appears beside the color panel: swatches give the shadow color
                // and this bar its direction.
                this.seekBarshadowcolor.setVisibility(View.VISIBLE);
                if (this.Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(this.Llcolor);
                } else {
                    slideDown(this.Llcolor);
                }
                this.toolMode = "T_shadowcolor";
                return;
            case R.id.llTextshape:
                settab(this.llTextshape);
                if (this.Rvshapelist.getVisibility() != View.VISIBLE) {
                    slideUp(this.Rvshapelist);
                    return;
                } else {
                    slideDown(this.Rvshapelist);
                    return;
                }
            case R.id.llTextstyle:
                settab(this.llTextstyle);
                if (this.RvFontlist.getVisibility() != View.VISIBLE) {
                    slideUp(this.RvFontlist);
                    return;
                } else {
                    slideDown(this.RvFontlist);
                    return;
                }
            case R.id.llback:
                onBackPressed();
                return;
            case R.id.llblackwhite:
                settab(this.llblackwhite);
                if (this.Cardbw.getVisibility() != View.VISIBLE) {
                    slideUp(this.Cardbw);
                    return;
                } else {
                    slideDown(this.Cardbw);
                    return;
                }
            case R.id.llborder:
                settab(this.llborder);
                // The border bar sets the stroke width, while swatches set the stroke color
                // through "T_bcolor".
                this.borderSeekbar.setVisibility(View.VISIBLE);
                if (this.Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(this.Llcolor);
                } else {
                    slideDown(this.Llcolor);
                }
                this.toolMode = "T_bcolor";
                return;
            case R.id.llemoji:
                settab(this.llemoji);
                if (this.Rvsticker_list.getVisibility() != View.VISIBLE) {
                    slideUp(this.Rvsticker_list);
                    return;
                } else {
                    slideDown(this.Rvsticker_list);
                    return;
                }
            case R.id.llsticker:
                settab(this.llsticker);
                // Request code 99 returns a sticker URL, which onActivityResult downloads with
                // ImageDownloadTask.
                startActivityForResult(new Intent(this, ActivityStickerCategory.class), 99);
                return;
            case R.id.llframe:
                settab(this.llframe);

                if (this.llframelist.getVisibility() != View.VISIBLE) {
                    slideUp(this.llframelist);
                    return;
                } else {
                    slideDown(this.llframelist);
                    return;
                }
            case R.id.llstickerlayer:
                settab(this.llstickerlayer);
                this.seekBarColorPicker.setVisibility(View.VISIBLE);
                if (this.Llcolor.getVisibility() != View.VISIBLE) {
                    slideUp(this.Llcolor);
                } else {
                    slideDown(this.Llcolor);
                }
                // In "layer" mode a color pick tints imgSticker even with no sticker selected.
                this.toolMode = "layer";
                return;
            case R.id.lltexteditor:
                try {
                    // A new text sticker is added unless the selected sticker is a TextSticker
                    // still showing the prompt. With no selection or a non-text sticker the
                    // dereference or the cast throws, and the catch adds one as well.
                    if (!((TextSticker) this.stickerView.getCurrentSticker()).text.equals("Double tap\nTo add text !")) {
                        addTextSticker();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    addTextSticker();
                    e.printStackTrace();
                    return;
                }
            case R.id.lltextureshader:
                settab(this.lltextureshader);
                if (this.llpatternlist.getVisibility() != View.VISIBLE) {
                    slideUp(this.llpatternlist);
                } else {
                    slideDown(this.llpatternlist);
                }
                // "T_tcolor" has no branch in applyColor, so a swatch picked while this panel is
                // open changes nothing on a selected sticker.
                this.toolMode = "T_tcolor";
                return;
            case R.id.textfullscreen:
                resetAlpha();
                // The flag toggles between match-parent and wrap-content text. In wrap mode, the
                // text is centered.
                if (this.textFullWidth) {
                    this.textFullWidth = false;
                    this.tvText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    return;
                } else {
                    this.textFullWidth = true;
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    this.Rltextview.setGravity(Gravity.CENTER);
                    this.tvText.setLayoutParams(lp);
                    return;
                }
            case R.id.imgblackbottom:
                this.imgaddl.setVisibility(View.GONE);
                this.imgaddt.setVisibility(View.GONE);
                this.imgaddr.setVisibility(View.GONE);
                this.imgaddb.setVisibility(View.VISIBLE);
                // Each edge button shows one overlay in grayscale and hides the other three, so
                // pressing another edge moves the grayscale side.
                this.imgaddb.setColorFilter(filter);
                return;
            case R.id.imgblackleft:
                this.imgaddb.setVisibility(View.GONE);
                this.imgaddt.setVisibility(View.GONE);
                this.imgaddr.setVisibility(View.GONE);
                this.imgaddl.setVisibility(View.VISIBLE);
                this.imgaddl.setColorFilter(filter);
                return;
            case R.id.imgblackright:
                this.imgaddb.setVisibility(View.GONE);
                this.imgaddl.setVisibility(View.GONE);
                this.imgaddt.setVisibility(View.GONE);
                this.imgaddr.setVisibility(View.VISIBLE);
                this.imgaddr.setColorFilter(filter);
                return;
            case R.id.imgblacktop:
                this.imgaddb.setVisibility(View.GONE);
                this.imgaddl.setVisibility(View.GONE);
                this.imgaddr.setVisibility(View.GONE);
                this.imgaddt.setVisibility(View.VISIBLE);
                this.imgaddt.setColorFilter(filter);
                return;
            case R.id.llremovetext:
                // Resets tvText to the current placeholder and hides it; edttext and the text
                // stickers are left unchanged.
                this.tvText.setText(placeholderText);
                this.tvText.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    /**
     * The order matters: layout first, then the banner config listener and the launch counter,
     * then view binding, Fresco setup and prefs, and last setupListeners, which needs all three.
     * The counter is read before it is raised, so stored counts 0, 3, 6 and so on attach the
     * interstitial config listener and show a dialog the user cannot cancel, while other counts
     * skip it. The raised count is written with apply, which saves it in the background.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createimage);

        Firebase refbanner = new Firebase(adsimp.bannerUrl);
        bannerListener = refbanner.addValueEventListener(new BannerConfigListener(ActivityImageEditor.this));

        counterPrefs = getSharedPreferences("Counter", Context.MODE_PRIVATE);
        counterEditor = counterPrefs.edit();
        launchCount = counterPrefs.getInt("count", 0);

        // Example: a stored count of 4 gives 4 % 3 = 1, so no dialog, and 5 is stored.
        if (launchCount % 3 == 0) {

            Firebase refInterstitial = new Firebase(adsimp.firebaseUrl);
            interstitialListener = refInterstitial.addValueEventListener(new InterstitialConfigListener(ActivityImageEditor.this));

            adDialog = new Dialog(this);
            adDialog.setContentView(R.layout.adsdialog);
            adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adDialog.setCancelable(false);
            adDialog.setCanceledOnTouchOutside(false);
            adDialog.show();
        }
        launchCount++;
        counterEditor.putInt("count", launchCount);
        counterEditor.apply();

        ButterKnife.bind(this);
        // Fresco has to be set up before loadImage's listener builds the overlay controllers.
        Fresco.initialize(getApplication());
        prefs = new SharedPreference();
        setupListeners();

    }

    /**
     * Detaches the config listeners through new references to the same URLs, the interstitial one
     * only if onCreate attached it. Any non-empty text left in edttext is then added to prefs as a
     * saved text item.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        new Firebase(adsimp.bannerUrl).removeEventListener(bannerListener);
        if (interstitialListener != null) {
            new Firebase(adsimp.firebaseUrl).removeEventListener(interstitialListener);
        }
        if (!edttext.getText().toString().equals("")) {
            modelclass Savedmsg = new modelclass();
            Savedmsg.text = edttext.getText().toString();
            prefs.addItem(this, Savedmsg);
        }

    }

    /**
     * Runs on every edit of edttext, including setText calls made after the watcher is attached.
     * The whole current text replaces the selected TextSticker's text and its layout is rebuilt;
     * with nothing selected each change shows the select-object toast, and a selected non-text
     * sticker is ignored.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            if (stickerView.getCurrentSticker() == null) {
                showSelectObjectToast();
            } else if (stickerView.getCurrentSticker() instanceof TextSticker) {
                TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();
                sticker.text = String.valueOf(s);
                sticker.updateLayout();
                stickerView.invalidate();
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

    @OnClick(R.id.llback)
    public void callonback() {
        Intent intent = new Intent(ActivityImageEditor.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Closes the open panel first, then adds the tapped shape as a new drawable sticker and clears
     * tvText's background.
     */
    @Override
    public void onShapeSelected(int position) {
        onBackPressed();
        stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(this, shapeDrawables[position])));
        tvText.setBackgroundColor(Color.parseColor("#00000000"));
    }

    /**
     * One adapter serves three lists by mode: 1 shows Drawable stickers and adds them on click, 2
     * shows frame resources, and 3 shows pattern resources applied to tvText as a shader. Mode 1
     * reads the drawables array and the other modes read drawableIds, so the constructor has to
     * match the mode: the int[] constructor leaves drawables null and the Drawable[] one leaves
     * drawableIds null.
     */
    public class ImageListAdapter extends RecyclerView.Adapter {
        public int[] drawableIds;
        public Drawable[] drawables;
        /**
         * The count is fixed from the array length when the adapter is built.
         */
        public int itemCount = 0;
        public LayoutInflater inflater;
        public int mode = 1;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            private ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgShape);
            }
        }

        public ImageListAdapter(Context context, int[] drawables, int opt) {
            inflater = LayoutInflater.from(context);
            drawableIds = drawables;
            mode = opt;
            itemCount = drawables.length;
        }

        public ImageListAdapter(ActivityImageEditor context, Drawable[] drawables, int opt) {
            inflater = LayoutInflater.from(context);
            itemCount = drawables.length;
            this.drawables = drawables;
            mode = opt;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(this.inflater.inflate(R.layout.shapetlistitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ImageViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        public void bindItem(ImageViewHolder holder, final int position) {
            if (mode == 1) {
                holder.imageView.setImageDrawable(drawables[position]);
            } else {
                holder.imageView.setImageResource(drawableIds[position]);
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click acts on the position captured when the row was bound.
                    if (mode == 3) {
                        if (position == 0) {
                            tvText.invalidate();
                            tvText.getPaint().setShader(null);
                            tvText.setTextColor(Color.WHITE);
                            return;
                        }
                        // Each click decodes the full pattern resource and tiles it, mirrored in
                        // both directions, as tvText's paint shader.
                        textShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), drawableIds[position]), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                        tvText.getPaint().setShader(textShader);
                        tvText.invalidate();
                    } else if (mode == 1) {
                        // The new drawable sticker is added first, then onBackPressed closes the
                        // sticker list.
                        stickerView.addSticker(new DrawableSticker(drawables[position]));
                        onBackPressed();
                    } else if (position == 0) {
                        imgadd.setVisibility(View.GONE);
                        imgBgblur.setVisibility(View.GONE);
                    } else {
                        Log.v(":::imagelog",drawableIds[position]+"");
                        imgadd.setVisibility(View.VISIBLE);

                        // The frame image loads into imgBgblur; once it is ready, loadImage runs
                        // again and re-measures and re-captures every layer.
                        Glide.with(ActivityImageEditor.this).load(drawableIds[position]).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                loadImage(imageUri);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
                                // Every load failure ends with this toast, and the frame view
                                // stays visible.
                                Toast.makeText(ActivityImageEditor.this, "Internet Connection is too slow.", Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }).into(imgBgblur);

                        imgBgblur.setVisibility(View.VISIBLE);
                        imgBgblur.setOnTouchListener(new MultiTouchListener());
                    }
                }
            });
        }
    }

    /**
     * Looks up the MediaStore data column for a URI. A null URI gives null, a provider that
     * returns no cursor falls back to the URI's own path part, and otherwise the first row's value
     * is returned.
     */
    public String getRealPathFromUri(Uri uri) {
        String path = null;

        if (uri == null) {
            return null;
        }
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

        if(cursor == null){
            path = uri.getPath();
        }else{
            // Only the first row is read, and the data column must exist or getColumnIndexOrThrow
            // throws. No row gives a null path.
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Closes every open panel before a tab's own case runs in onClick. For the five tabs that
     * share Llcolor, the color panel is hidden at once, so the case finds it gone and slides it up
     * again with the new mode, which keeps it open when moving between those tabs. Other panels
     * slide down and stay VISIBLE until their animation ends, so a tab's own toggle still sees its
     * panel open and slides it down too, closing it.
     */
    public void hideallview(View v) {
        if (v.getId() == R.id.llTextColor || v.getId() == R.id.llTextbackground || v.getId() == R.id.llTextshadow
                || v.getId() == R.id.llborder || v.getId() == R.id.lltextureshader) {
            if (Llcolor.getVisibility() == View.VISIBLE) {
                Llcolor.setVisibility(View.GONE);
            }
        } else if (this.Llcolor.getVisibility() == View.VISIBLE) {
            slideDown(this.Llcolor);
        }
        if (this.llseekbar.getVisibility() == View.VISIBLE) {
            slideDown(this.llseekbar);
        }
        if (this.llframelist.getVisibility() == View.VISIBLE) {
            slideDown(this.llframelist);
        }
        if (this.llpatternlist.getVisibility() == View.VISIBLE) {
            slideDown(this.llpatternlist);
        }
        if (this.Rvtext_list.getVisibility() == View.VISIBLE) {
            slideDown(this.Rvtext_list);
        }
        if (this.Cardbw.getVisibility() == View.VISIBLE) {
            slideDown(this.Cardbw);
        }
        if (this.Rvsticker_list.getVisibility() == View.VISIBLE) {
            slideDown(this.Rvsticker_list);
        }
        if (this.Rvthumbnails.getVisibility() == View.VISIBLE) {
            slideDown(this.Rvthumbnails);
        }
        if (this.Rvstickerlist.getVisibility() == View.VISIBLE) {
            slideDown(this.Rvstickerlist);
        }
        if (this.RvFontlist.getVisibility() == View.VISIBLE) {
            slideDown(this.RvFontlist);
        }
        if (this.Rvshapelist.getVisibility() == View.VISIBLE) {
            slideDown(this.Rvshapelist);
        }
        if (this.Cardtext.getVisibility() == View.VISIBLE) {
            slideDown(this.Cardtext);
        }
    }

    public void hideview(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Keeps textColor's red, green and blue and swaps in the given alpha: alpha 153 with pure red
     * gives 0x99FF0000. The result goes through applyColor, so the transparency bar affects
     * whatever target toolMode names.
     */
    public void applyTextAlpha(int alpha) {
        applyColor(Color.argb(alpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
    }

    /**
     * Returns all 18 toolbar tabs to full opacity, undoing settab; slideDown and several tab cases
     * call it.
     */
    public void resetAlpha() {
        this.llblackwhite.setAlpha(1.0f);
        this.llFilter.setAlpha(1.0f);
        this.llTextshape.setAlpha(1.0f);
        this.llemoji.setAlpha(1.0f);
        this.llframe.setAlpha(1.0f);
        this.lltexteditor.setAlpha(1.0f);
        this.llsticker.setAlpha(1.0f);
        this.llstickerlayer.setAlpha(1.0f);
        this.llAddText.setAlpha(1.0f);
        this.llCahngeText.setAlpha(1.0f);
        this.llTextstyle.setAlpha(1.0f);
        this.llTextColor.setAlpha(1.0f);
        this.llTextbackground.setAlpha(1.0f);
        this.llTextshadow.setAlpha(1.0f);
        this.llborder.setAlpha(1.0f);
        this.lltextureshader.setAlpha(1.0f);
        this.llTextalign.setAlpha(1.0f);
        this.textfullscreen.setAlpha(1.0f);
    }

    /**
     * On the first call toast is null, the dereference throws and the toast is created; later
     * calls reuse and reshow that same toast.
     */
    public void showSelectObjectToast() {
        try {
            this.toast.getView().isShown();
        } catch (Exception e) {
            this.toast = Toast.makeText(this, "Please select object", Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }

    /**
     * Slides outView down and, only when that animation ends, hides it and slides inView up, so
     * the two never animate at once. Callers use it to switch between the main and the text
     * toolbars.
     */
    public void swapViews(final View outView, final View inView) {
        Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        outView.startAnimation(outAnim);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                outView.setVisibility(View.GONE);
                inView.startAnimation(AnimationUtils.loadAnimation(ActivityImageEditor.this, R.anim.bottom_up));
                inView.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Lists the given strings one per row; each row's click goes to a QuoteClickListener built
     * with this adapter and the row's position.
     */
    public class TextListAdapter extends RecyclerView.Adapter {
        public LayoutInflater inflater;

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            private TextViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.txmsg);
            }
        }

        public String[] texts;

        public TextListAdapter(Context context, String[] data) {
            inflater = LayoutInflater.from(context);
            texts = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TextViewHolder(inflater.inflate(R.layout.textlistitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextViewHolder textHolder = (TextViewHolder) holder;
            textHolder.textView.setText(texts[position]);
            textHolder.textView.setOnClickListener(new QuoteClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return texts.length;
        }
    }

    /**
     * Handles the two pickers started from onClick. Request 33 with RESULT_OK puts the returned
     * quote into tvText, placeholderText and edttext, and the edttext change also rewrites the
     * selected text sticker. Request 99 with RESULT_OK downloads the returned sticker URL. Both
     * read extras from data, which has to be non-null on success.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resetAlpha();
        if (requestCode == 33 && resultCode == RESULT_OK) {
            String category = data.getStringExtra("quotes");
            tvText.setText(category);
            placeholderText = category;
            edttext.setText(category);
            tvText.setVisibility(View.VISIBLE);
        }
        if(requestCode == 99 && resultCode == RESULT_OK){
            String imgurl = data.getStringExtra("stickerurl");
            new ImageDownloadTask().execute(new String[]{imgurl});
        }


    }
    /**
     * Downloads a sticker image from a URL to a fixed file in external storage, showing the
     * loading view first. Every download writes the same tempImg.jpg, so each one replaces the
     * last. onPostExecute scans the file into the media store and, two seconds later, hands it
     * with stickerView to StickerDownloadRunnable.
     */
    public class ImageDownloadTask extends AsyncTask {
        private ImageDownloadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadpopup.getInstance().showLoading(ActivityImageEditor.this);
        }

        @Override
        public Object doInBackground(Object[] params) {
            String[] Url = (String[]) params;
            String str = Url[0];
            try {
                URL url = new URL(str);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength gives -1 when the server sends no length.
                int lenghtOfFile = conection.getContentLength();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                sdf.format(new Date());
                BufferedInputStream input = new BufferedInputStream(url.openStream());
                // The folder is "Share Images/sent" under the external storage root; mkdirs does
                // nothing when it already exists.
                String PATH = Environment.getExternalStorageDirectory() + File.separator + "Share Images" + File.separator + "sent" + File.separator;
                File file = new File(PATH);
                file.mkdirs();
                tempFile = new File(file, "tempImg" + ".jpg");
                FileOutputStream outputstream = new FileOutputStream(tempFile);
                byte[] data = new byte[1024];
                long total = 0;
                while (true) {
                    int count = input.read(data);
                    if (count == -1) {
                        break;
                    }
                    total += (long) count;
                    // Progress is the share of bytes read so far: after 512 of 2048 bytes it is
                    // 25. A reported length of 0 makes this long division throw, which ends in the
                    // catch with tempFile cleared.
                    publishProgress(new Integer[]{Integer.valueOf((int) ((100 * total) / ((long) lenghtOfFile)))});
                    outputstream.write(data, 0, count);
                }
                outputstream.flush();
                outputstream.close();
                input.close();
                // Both success and failure return null. On failure tempFile is cleared, so
                // onPostExecute adds no earlier or partial file.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                tempFile = null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                // After a failed download tempFile is null, so this dereference throws and the
                // catch hides the loading view; on success the loading view is not hidden in this
                // method.
                MediaScannerConnection.scanFile(ActivityImageEditor.this, new String[]{tempFile.getAbsolutePath()}, null, new ScanCompletedListener());

                Handler handler = new Handler();
                handler.postDelayed(new StickerDownloadRunnable(ActivityImageEditor.this, stickerView, tempFile), 2000);

            } catch (Exception e) {
                e.printStackTrace();
                loadpopup.getInstance().hideLoading();
            }
        }
    }

    /**
     * Starts the down animation and sets the view GONE only when it ends, so the view still reads
     * as VISIBLE meanwhile, which is what lets onClick's toggles and hideallview treat it as open.
     * Tab opacity is reset and the down arrow hidden right away.
     */
    public void slideDown(final View view) {
        this.imgdown.setVisibility(View.GONE);
        Animation slideDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        view.startAnimation(slideDown);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        resetAlpha();
    }

    /**
     * Makes the view visible before animating it in, and shows the down arrow only when the
     * animation ends.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        view.startAnimation(slideUp);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                imgdown.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * Unlocks the sticker view, which the save path locks before capturing the card.
     */
    @Override
    public void onResume() {
        super.onResume();
        stickerView.setLocked(false);

    }

    /**
     * Dims all 18 tabs to tabAlpha and then raises v to full opacity, marking it as the active
     * tab.
     */
    public void settab(View v) {
        this.llblackwhite.setAlpha(this.tabAlpha);
        this.llFilter.setAlpha(this.tabAlpha);
        this.llTextshape.setAlpha(this.tabAlpha);
        this.llemoji.setAlpha(this.tabAlpha);
        this.llframe.setAlpha(this.tabAlpha);
        this.lltexteditor.setAlpha(this.tabAlpha);
        this.llsticker.setAlpha(this.tabAlpha);
        this.llstickerlayer.setAlpha(this.tabAlpha);
        this.llAddText.setAlpha(this.tabAlpha);
        this.llCahngeText.setAlpha(this.tabAlpha);
        this.llTextstyle.setAlpha(this.tabAlpha);
        this.llTextColor.setAlpha(this.tabAlpha);
        this.llTextbackground.setAlpha(this.tabAlpha);
        this.llTextshadow.setAlpha(this.tabAlpha);
        this.llborder.setAlpha(this.tabAlpha);
        this.lltextureshader.setAlpha(this.tabAlpha);
        this.llTextalign.setAlpha(this.tabAlpha);
        this.textfullscreen.setAlpha(this.tabAlpha);
        v.setAlpha(1.0f);
    }
}
