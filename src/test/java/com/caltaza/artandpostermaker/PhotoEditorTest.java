/*
 * Robolectric tests that drive ActivityImageEditor through its clicks and seek bars and check the
 * sticker, background, dialog and output state each action leaves. Each test opens the editor with
 * an intent built by picking a generated image from the main screen. Small helpers lay out and
 * click list items, tap a sticker at its centre, render a sticker or read an ImageView's bitmap.
 * Waits come from the base class's idle and waitUntil, so posted and background work has finished
 * before the asserts run. DecodingMediaStore swaps in a real decode for
 * MediaStore.Images.Media.getBitmap in the tests that opt in, and QuickEditorTest reuses it and
 * touch.
 */
package com.caltaza.artandpostermaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.activity.ActivityImageEditor;
import com.caltaza.artandpostermaker.activity.ActivityLifofCategory;
import com.caltaza.artandpostermaker.activity.ActivityOutput;
import com.caltaza.artandpostermaker.activity.ActivityStickerCategory;
import com.caltaza.artandpostermaker.model.modelclass;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.util.SharedPreference;
import com.caltaza.artandpostermaker.view.loadpopup;
import com.xiaopo.flying.sticker.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest extends AppTestSupport {

    /**
     * Picks a w-by-h image of one colour through the main screen's photo editor button and runs
     * the editor through Robolectric's setup. It returns the controller rather than the activity
     * so a caller can drive later lifecycle steps, as savesPhrases does with pause, stop and
     * destroy.
     */
    ActivityController<ActivityImageEditor> open(int w, int h, int color) throws Exception {
        Intent intent = pickImage(startMain(), R.id.btnPhotoEditor, imageFile("p.png", w, h, color));
        return Robolectric.buildActivity(ActivityImageEditor.class, intent).setup();
    }

    /**
     * Uses a 400x300 image of rgb(90, 120, 150). filters compares pixels against that exact
     * colour, and savesCapture reads pixel (200, 150), the centre of this size.
     */
    ActivityImageEditor open() throws Exception {
        return open(400, 300, Color.rgb(90, 120, 150)).get();
    }

    /**
     * The layout request and the wait let the RecyclerView bind its view holders first.
     * findViewHolderForAdapterPosition returns null for a list that has not been laid out, and the
     * next line would then throw. The click goes to the item's imgShape when its layout has one,
     * otherwise to the whole row.
     */
    static void tap(RecyclerView list, int position) throws Exception {
        list.requestLayout();
        idle(400);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        View image = item.findViewById(R.id.imgShape);
        (image != null ? image : item).performClick();
    }

    /**
     * Maps the sticker's own centre through its matrix into view coordinates, then sends a down
     * and an up at that point 50 ms apart, so the view sees a tap on that sticker. For a 200x100
     * sticker the local point (100, 50) is mapped.
     */
    static void touch(View view, Sticker sticker) {
        float[] p = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.getMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    /**
     * Throws ClassCastException if the view's drawable is not a BitmapDrawable.
     */
    static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Resetting the matrix to identity makes the sticker paint at the origin of a bitmap its own
     * size. This changes the sticker's placement in the view too, so it is only called once
     * position no longer matters to the test.
     */
    static Bitmap draw(Sticker sticker) {
        Bitmap b = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.getMatrix().reset();
        sticker.draw(new android.graphics.Canvas(b));
        return b;
    }

    @Test
    public void opensPickedImageAsBackground() throws Exception {
        // A 2000x1000 pick becomes 500x250: both sides shrink by four and the aspect ratio is
        // kept. The colour is checked with thresholds rather than by equality, which tolerates
        // small decode differences.
        Bitmap b = bitmapOf(open(2000, 1000, Color.RED).get().imgBg);
        assertEquals(500, b.getWidth());
        assertEquals(250, b.getHeight());
        assertTrue(Color.red(b.getPixel(250, 125)) > 240 && Color.green(b.getPixel(250, 125)) < 10);
    }

    @Test
    public void styledTextSticker() throws Exception {
        // Opening the text editor adds a TextSticker reading "Hello!" and selects it. The
        // one-second wait lets that posted work finish before the sticker is read.
        ActivityImageEditor e = open();
        e.lltexteditor.performClick();
        idle(1000);
        TextSticker ts = (TextSticker) e.stickerView.getCurrentSticker();
        assertEquals("Hello!", ts.text);
        e.edttext.setText("Hi there");
        assertEquals("Hi there", ts.text);
        e.llTextstyle.performClick();
        tap(e.RvFontlist, 1);
        assertNotNull(ts.textPaint.getTypeface());
        e.llTextColor.performClick();
        tap(e.Rvcolorlist, 2);
        // Colour index 2 is 0xF44336, and picker progress 50 gives alpha 128.
        // shadowBandsAndOpacityMapping checks more points of this mapping.
        e.seekBarColorPicker.setProgress(50);
        assertEquals(Color.argb(128, 0xF4, 0x43, 0x36), ts.textPaint.getColor());
        e.llTextbackground.performClick();
        tap(e.Rvcolorlist, 5);
        // Pixel (1, 1) of the untransformed sticker falls inside its background fill.
        assertEquals(loadpopup.colors[5], draw(ts).getPixel(1, 1));
        e.llborder.performClick();
        tap(e.Rvcolorlist, 3);
        // Border progress 40 maps to a width of 4. The left edge at half height then shows the
        // border colour.
        e.borderSeekbar.setProgress(40);
        assertEquals(4f, e.borderWidth, 0f);
        assertEquals(loadpopup.colors[3], draw(ts).getPixel(1, ts.getHeight() / 2));
        e.seekbartextsize.setProgress(40);
        // Size progress is in sp, so progress 40 becomes 40 times scaledDensity pixels.
        assertEquals(40 * e.getResources().getDisplayMetrics().scaledDensity, ts.textPaint.getTextSize(), 0.01f);
        int width = ts.getWidth();
        // Letter spacing widens the sticker, so its width grows past the one read before.
        e.seekbartextspace.setProgress(10);
        assertTrue(ts.getWidth() > width);
        // Each click on the alignment button steps the sticker from NORMAL to OPPOSITE to CENTER
        // in that order, starting from its state after creation.
        for (Layout.Alignment a : new Layout.Alignment[]{Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_OPPOSITE, Layout.Alignment.ALIGN_CENTER}) {
            e.llTextalign.performClick();
            assertEquals(a, ts.alignment);
        }
    }

    @Test
    public void shapeAndEmojiStickers() throws Exception {
        ActivityImageEditor e = open();
        e.llTextshape.performClick();
        // Shape 0 must be the ic_butterfly drawable. sameAs compares the two bitmaps pixel by
        // pixel.
        tap(e.Rvshapelist, 0);
        Drawable shape = ((DrawableSticker) e.stickerView.getCurrentSticker()).getDrawable();
        assertTrue(((BitmapDrawable) shape).getBitmap().sameAs(BitmapFactory.decodeResource(e.getResources(), R.drawable.ic_butterfly)));
        e.llemoji.performClick();
        tap(e.Rvsticker_list, 1);
        DrawableSticker s = (DrawableSticker) e.stickerView.getCurrentSticker();
        // The emoji sticker holds the very drawable object from loadpopup's stickers array, not a
        // copy.
        assertSame(loadpopup.getInstance().stickers[1], s.getDrawable());
        // After the pick, both the emoji list and the seek bar row are hidden. Touching the
        // sticker selects it and brings back the transparency seek bar, whose progress 100 sets
        // the drawable alpha to 100.
        idle(500);
        assertEquals(View.GONE, e.Rvsticker_list.getVisibility());
        assertEquals(View.GONE, e.llseekbar.getVisibility());
        touch(e.stickerView, s);
        assertEquals(View.VISIBLE, e.llseekbar.getVisibility());
        e.seekBartransparent.setProgress(100);
        assertEquals(100, s.getDrawable().getAlpha());
    }

    @Test
    public void framesEdgesAndColourLayer() throws Exception {
        ActivityImageEditor e = open();
        e.llframe.performClick();
        tap(e.RvFramlist, 1);
        // The frame loads into imgBgblur asynchronously, so the test polls for it for up to five
        // seconds.
        waitUntil(() -> e.imgBgblur.getDrawable() != null, 5000);
        assertEquals(View.VISIBLE, e.imgBgblur.getVisibility());
        assertNotNull(e.imgBgblur.getDrawable());
        // Opacity progress 4 maps to an image alpha of 100.
        e.sbOpacitybar.setProgress(4);
        assertEquals(100, e.imgBgblur.getImageAlpha());
        e.llblackwhite.performClick();
        ImageView[] buttons = {e.imgblackleft, e.imgblacktop, e.imgblackright, e.imgblackbottom};
        ImageView[] edges = {e.imgaddl, e.imgaddt, e.imgaddr, e.imgaddb};
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        for (int i = 0; i < 4; i++) {
            // Each edge button shows only its own edge view and hides the other three.
            buttons[i].performClick();
            for (int j = 0; j < 4; j++) {
                assertEquals(i == j ? View.VISIBLE : View.GONE, edges[j].getVisibility());
            }
            // The shown edge carries a saturation-zero (greyscale) colour matrix, compared entry
            // by entry with no tolerance.
            ColorMatrix m = new ColorMatrix();
            ((ColorMatrixColorFilter) edges[i].getColorFilter()).getColorMatrix(m);
            assertArrayEquals(grey.getArray(), m.getArray(), 0f);
        }
        e.llstickerlayer.performClick();
        // Colour index 3 becomes the plain ColorDrawable background of the now-visible colour
        // layer.
        tap(e.Rvcolorlist, 3);
        assertEquals(View.VISIBLE, e.imgSticker.getVisibility());
        assertEquals(loadpopup.colors[3], ((ColorDrawable) e.imgSticker.getBackground()).getColor());
    }

    /**
     * Robolectric shadow that replaces the static MediaStore.Images.Media.getBitmap. It opens the
     * uri through the content resolver and decodes the real pixels. The stream is closed by
     * try-with-resources, and the result is null when the bytes do not decode.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DecodingMediaStore.class)
    public void filters() throws Exception {
        ActivityImageEditor e = open();
        // The long wait lets the editor's delayed setup run. The layout request and short wait
        // then give it a traversal, after which the filter thumbnail adapter is set.
        idle(2100);
        e.imgBg.requestLayout();
        idle(100);
        assertNotNull(e.Rvthumbnails.getAdapter());
        e.llFilter.performClick();
        tap(e.Rvthumbnails, 1);
        Bitmap f = bitmapOf(e.imgBg);
        // Filter 1 lifts the red channel at the centre above 120, well past the source's 90.
        assertTrue(Color.red(f.getPixel(f.getWidth() / 2, f.getHeight() / 2)) > 120);
        tap(e.Rvthumbnails, 0);
        Bitmap o = bitmapOf(e.imgBg);
        // Filter 0 brings back the original pixels exactly.
        assertEquals(Color.rgb(90, 120, 150), o.getPixel(o.getWidth() / 2, o.getHeight() / 2));
        // a picture from a provider with no file path is restored too
        Intent intent = pickImage(startMain(), R.id.btnPhotoEditor, withoutPath(imageFile("np.png", 40, 30, Color.BLUE)));
        ActivityImageEditor n = Robolectric.buildActivity(ActivityImageEditor.class, intent).setup().get();
        idle(2100);
        n.imgBg.requestLayout();
        idle(100);
        n.llFilter.performClick();
        tap(n.Rvthumbnails, 0);
        Bitmap p = bitmapOf(n.imgBg);
        assertEquals(Color.BLUE, p.getPixel(p.getWidth() / 2, p.getHeight() / 2));
    }

    @Test
    public void textCard() throws Exception {
        ActivityImageEditor e = open();
        e.lltexteditor.performClick();
        idle(1000);
        ActivityImageEditor.TextListAdapter quotes = (ActivityImageEditor.TextListAdapter) e.Rvtext_list.getAdapter();
        RecyclerView.ViewHolder h = quotes.createViewHolder(e.Rvtext_list, 0);
        quotes.bindViewHolder(h, 2);
        h.itemView.performClick();
        // The view holder is created and bound by hand at position 2, so the click needs no layout
        // pass and sets the card text to quotes[2].
        assertEquals(e.quotes[2], e.tvText.getText().toString());
        e.llCahngeText.performClick();
        ShadowActivity.IntentForResult req = shadowOf(e).getNextStartedActivityForResult();
        // Changing the text starts ActivityLifofCategory for result with request code 33. The
        // "quotes" extra of its result replaces the card text.
        assertEquals(33, req.requestCode);
        assertEquals(ActivityLifofCategory.class.getName(), req.intent.getComponent().getClassName());
        shadowOf(e).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("quotes", "Be kind"));
        assertEquals("Be kind", e.tvText.getText().toString());
        e.lltextureshader.performClick();
        tap(e.RvPatternlist, 3);
        // Pattern 3 puts a BitmapShader on the text paint.
        assertTrue(e.tvText.getPaint().getShader() instanceof BitmapShader);
        e.seekbartextpadding.setProgress(20);
        // Padding progress 20 gives 20 px of left padding.
        assertEquals(20, e.tvText.getPaddingLeft());
        e.textfullscreen.performClick();
        // -1 is MATCH_PARENT: full-screen mode stretches the card text to its parent's width.
        assertEquals(-1, e.tvText.getLayoutParams().width);
        idle(500);
        // Done renders the card into a bitmap sticker as wide as the text view and hides the card
        // panel. Remove then hides the text view but keeps its text.
        e.imgtextdone.performClick();
        idle(1000);
        Bitmap card = ((BitmapDrawable) ((DrawableSticker) e.stickerView.getCurrentSticker()).getDrawable()).getBitmap();
        assertEquals(e.tvText.getWidth(), card.getWidth());
        assertEquals(View.GONE, e.Rltextview.getVisibility());
        e.llremovetext.performClick();
        assertEquals(View.GONE, e.tvText.getVisibility());
        assertEquals("Be kind", e.tvText.getText().toString());
    }

    @Test
    public void downloadsSticker() throws Exception {
        ActivityImageEditor e = open();
        e.llsticker.performClick();
        ShadowActivity.IntentForResult req = shadowOf(e).getNextStartedActivityForResult();
        // The sticker button starts ActivityStickerCategory for result with request code 99. The
        // "stickerurl" extra of its result starts a download while a loading dialog shows.
        assertEquals(99, req.requestCode);
        assertEquals(ActivityStickerCategory.class.getName(), req.intent.getComponent().getClassName());
        shadowOf(e).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("stickerurl", "http://localhost:8765/stickers/s1.png"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The download writes tempFile in the background. Once it has content, the further wait
        // lets the decoded sticker be added and the dialog dismissed.
        waitUntil(() -> e.tempFile != null && e.tempFile.length() > 0, 5000);
        idle(2100);
        Bitmap sticker = ((BitmapDrawable) ((DrawableSticker) e.stickerView.getCurrentSticker()).getDrawable()).getBitmap();
        // The sticker bitmap must match the downloaded file decoded again, 128 px wide.
        assertTrue(BitmapFactory.decodeFile(e.tempFile.getPath()).sameAs(sticker));
        assertEquals(128, sticker.getWidth());
        assertFalse(loading.isShowing());
    }

    @Test
    public void savesCapture() throws Exception {
        ActivityImageEditor e = open();
        // Constant is a shared singleton, so clearing it first keeps a bitmap left by an earlier
        // run from satisfying the checks.
        Constant.getInstance().outputBitmap = null;
        e.imgdone.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The capture runs after a delay behind a progress dialog. The output matches the card's
        // width, and its centre matches the background's centre pixel.
        idle(2500);
        Bitmap out = Constant.getInstance().outputBitmap;
        assertEquals(e.cardScreen.getWidth(), out.getWidth());
        assertEquals(bitmapOf(e.imgBg).getPixel(200, 150), out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        Intent next = shadowOf(e).getNextStartedActivity();
        assertEquals(ActivityOutput.class.getName(), next.getComponent().getClassName());
        assertTrue(e.isFinishing());
        // The output activity, built from the started intent, has written its file by the end of
        // setup.
        assertTrue(Robolectric.buildActivity(ActivityOutput.class, next).setup().get().savedFile.exists());
    }

    @Test
    public void backClosesPanelsThenConfirms() throws Exception {
        ActivityImageEditor e = open();
        e.lltexteditor.performClick();
        idle(1000);
        e.llTextColor.performClick();
        idle(500);
        assertEquals(View.VISIBLE, e.Llcolor.getVisibility());
        // Each back press closes one level: the colour panel first, then the text panel back to
        // the main toolbar. Only the third press asks to confirm, and yes finishes the editor.
        e.onBackPressed();
        idle(500);
        assertEquals(View.GONE, e.Llcolor.getVisibility());
        assertEquals(View.VISIBLE, e.txtscrollView.getVisibility());
        e.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, e.txtscrollView.getVisibility());
        assertEquals(View.VISIBLE, e.scrollView.getVisibility());
        e.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.iv_yes).performClick();
        assertTrue(e.isFinishing());
    }

    @Test
    public void savesPhrases() throws Exception {
        ActivityController<ActivityImageEditor> c = open(400, 300, Color.BLUE);
        ArrayList<String> texts = new ArrayList<>();
        // The stored list starts with four default phrases.
        for (modelclass m : new SharedPreference().getList(c.get())) texts.add(m.text);
        assertEquals(Arrays.asList("Good Morning", "Good Night", "Happy Birthday", "Congratulations"), texts);
        c.get().edttext.setText("See you soon");
        // Typed text is stored as a fifth phrase at the end by the time the editor has been
        // paused, stopped and destroyed.
        c.pause().stop().destroy();
        ArrayList<modelclass> stored = new SharedPreference().getList(c.get());
        assertEquals(5, stored.size());
        assertEquals("See you soon", stored.get(4).text);
    }

    @Test
    public void shadowBandsAndOpacityMapping() throws Exception {
        ActivityImageEditor e = open();
        e.lltexteditor.performClick();
        idle(1000);
        e.llTextshadow.performClick();
        // Each row holds a shadow progress and the expected x and y offsets. The values 5, 15, 25
        // and 35 select the four diagonal offsets of 5 px, and 10, 20 and 30 give no offset.
        for (int[] band : new int[][]{{5, -5, -5}, {15, -5, 5}, {25, 5, -5}, {35, 5, 5}, {10, 0, 0}, {20, 0, 0}, {30, 0, 0}}) {
            e.seekBarshadowcolor.setProgress(band[0]);
            assertEquals(band[1], e.shadowOffsetX);
            assertEquals(band[2], e.shadowOffsetY);
        }
        TextSticker ts = (TextSticker) e.stickerView.getCurrentSticker();
        e.seekBarshadowcolor.setProgress(35);
        // The offset reaches the paint: at progress 35 the shadow's dy is 5.
        assertEquals(5f, ts.textPaint.getShadowLayerDy(), 0f);
        e.llTextColor.performClick();
        tap(e.Rvcolorlist, 2);
        // Picker progress runs opposite to alpha: 100 gives 0, 50 gives 128 and 0 gives 255.
        for (int[] step : new int[][]{{100, 0}, {50, 128}, {0, 255}}) {
            e.seekBarColorPicker.setProgress(step[0]);
            assertEquals(step[1], Color.alpha(ts.textPaint.getColor()));
        }
    }

    /**
     * Writes the bytes to the app cache directory, replacing any file of that name, and returns a
     * file uri.
     */
    static Uri file(String name, byte[] bytes) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return Uri.fromFile(f);
    }

    @Test
    public void sampledDecodeAndRecompression() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        // A 1200x3200 image loads as 300x800, a quarter on each side.
        Bitmap tall = ActivityImageEditor.loadScaledBitmap(a, imageFile("t.png", 1200, 3200, Color.GREEN));
        assertEquals(300, tall.getWidth());
        assertEquals(800, tall.getHeight());
        // Opaque random noise from a fixed seed gives the same large PNG on every run. Noise also
        // compresses poorly as JPEG, so the loop below takes several quality steps.
        int[] pixels = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xFF000000 | random.nextInt();
        Bitmap noise = Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        Bitmap got = ActivityImageEditor.loadScaledBitmap(a, file("n.png", out.toByteArray()));
        // Mirrors the re-encoding the loader is expected to do. Quality starts at 100, and the q
        // == 100 test forces at least one JPEG pass even though out still holds the PNG. Each
        // further pass lowers quality by 10 while the size in whole KB is over 100, so 102,500
        // bytes counts as 100 and stops the loop.
        for (int q = 100; q == 100 || out.size() / 1024 > 100; q -= 10) {
            out.reset();
            noise.compress(Bitmap.CompressFormat.JPEG, q, out);
        }
        assertTrue(BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size()).sameAs(got));
        // Bytes that are not an image make the loader return null.
        assertNull(ActivityImageEditor.loadScaledBitmap(a, file("x.png", "not an image".getBytes())));
        assertEquals(500, ActivityImageEditor.loadScaledBitmap(a, imageFile("s.png", 2000, 2000, Color.GREEN)).getWidth());
    }
}
