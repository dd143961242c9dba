/*
 * Robolectric tests of the name art screen, each opened from MainActivity once the server data
 * list has arrived. They cover served backgrounds and frame layers, and adding text, shape, emoji
 * and pattern. They also cover text spacing, shadow and border, and a picked photo cropped by
 * uCrop into a shaped sticker. Others cover sticker download and saving to the output screen,
 * failed crops and downloads, and the order in which back closes panels. Glide and HTTP work on
 * background threads, so the tests poll with idle and waitUntil. Many asserts repeat the condition
 * just waited for, so a timeout shows up as a failure.
 */
package com.caltaza.artandpostermaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.activity.ActivityNameArt;
import com.caltaza.artandpostermaker.activity.ActivityOutput;
import com.caltaza.artandpostermaker.activity.ActivityStickerCategory;
import com.caltaza.artandpostermaker.activity.MainActivity;
import com.caltaza.artandpostermaker.model.DataItem;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.view.loadpopup;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class NameArtTest extends AppTestSupport {

    static ActivityNameArt open(MainActivity main) {
        main.findViewById(R.id.btnNameArt).performClick();
        // setup() runs the screen through create, start and resume, unlike AdsTest, which only
        // creates.
        return Robolectric.buildActivity(ActivityNameArt.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Compares the centre pixel's red with its blue. Passing red=true asks for red above blue, and
     * red=false asks for red not above blue. A missing drawable fails either way, and the drawable
     * must be a BitmapDrawable.
     */
    static boolean red(ImageView v, boolean red) {
        if (v.getDrawable() == null) return false;
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // == binds more loosely than >, so the flag is compared with the result of Color.red(c) >
        // Color.blue(c). A pixel of (200, 0, 50) matches red=true.
        return red == Color.red(c) > Color.blue(c);
    }

    static void tap(RecyclerView list, int position) throws Exception {
        // Idling first lets pending main-looper work, such as laying out the list, run before the
        // tap.
        idle(100);
        PhotoEditorTest.tap(list, position);
    }

    @Test
    public void serverBackgroundsAndLayers() throws Exception {
        MainActivity main = startMain();
        ActivityNameArt a = open(main);
        // Waits until both background images turn red and lotti is GONE.
        waitUntil(() -> red(a.imgBg, true) && red(a.imgBgblur, true) && a.lotti.getVisibility() == View.GONE, 5000);
        assertTrue(red(a.imgBg, true) && red(a.imgBgblur, true));
        assertEquals(View.VISIBLE, a.llframelist.getVisibility());
        // Expects three frame entries from the served data.
        assertEquals(3, a.RvFramlist.getAdapter().getItemCount());
        // Choosing the second frame turns both background images away from red.
        tap(a.RvFramlist, 1);
        waitUntil(() -> red(a.imgBg, false) && red(a.imgBgblur, false) && a.lotti.getVisibility() == View.GONE, 5000);
        assertTrue(red(a.imgBg, false) && red(a.imgBgblur, false));
        assertEquals(View.GONE, a.lotti.getVisibility());
        // Index 1 of the shared data list is taken as the layers entry. Its data is swapped for an
        // unknown file just for the next open and restored straight after. setup() reads it
        // synchronously, and later opens and tests need the served value back.
        DataItem layers = Constant.dataList.get(1);
        String served = layers.data;
        // A layer the server does not have.
        layers.data = "[{\"url\": \"none.png\"}]";
        ActivityNameArt b = open(main);
        layers.data = served;
        // A missing layer must still end with lotti hidden.
        waitUntil(() -> b.lotti.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, b.lotti.getVisibility());
    }

    @Test
    public void textShapeEmojiAndPattern() throws Exception {
        ActivityNameArt a = open(startMain());
        // Opening the text editor and typing creates a TextSticker that carries the typed text.
        a.lltexteditor.performClick();
        a.edttext.setText("Ana");
        assertEquals("Ana", ((TextSticker) a.stickerView.getCurrentSticker()).text);
        a.llTextshape.performClick();
        tap(a.Rvshapelist, 0);
        assertNotNull(((DrawableSticker) a.stickerView.getCurrentSticker()).getDrawable());
        a.llemoji.performClick();
        tap(a.Rvsticker_list, 0);
        // assertSame checks that the emoji sticker holds the very Drawable in loadpopup's stickers
        // array, not a copy.
        assertSame(loadpopup.getInstance().stickers[0], ((DrawableSticker) a.stickerView.getCurrentSticker()).getDrawable());
        a.lltextureshader.performClick();
        tap(a.RvPatternlist, 0);
        // The chosen pattern is applied as a BitmapShader on tvText's paint.
        assertTrue(a.tvText.getPaint().getShader() instanceof BitmapShader);
    }

    @Test
    public void textShadowBorderAndSpacing() throws Exception {
        ActivityNameArt a = open(startMain());
        a.lltexteditor.performClick();
        a.edttext.setText("Ana");
        TextSticker ts = (TextSticker) a.stickerView.getCurrentSticker();
        // The width is recorded before raising the letter spacing to 10, which must widen the
        // sticker.
        int width = ts.getWidth();
        a.seekbartextspace.setProgress(10);
        assertTrue(ts.getWidth() > width);
        a.llTextshadow.performClick();
        tap(a.Rvcolorlist, 2);
        // A shadow progress of 5 gives a horizontal offset of -5, in the colour at index 2.
        a.seekBarshadowcolor.setProgress(5);
        assertEquals(loadpopup.colors[2], ts.textPaint.getShadowLayerColor());
        assertEquals(-5f, ts.textPaint.getShadowLayerDx(), 0f);
        a.llborder.performClick();
        tap(a.Rvcolorlist, 3);
        a.borderSeekbar.setProgress(40);
        // The sticker is drawn with a border of colour index 3 at progress 40. The pixel 2 px in
        // from its right edge at mid height must be exactly that colour.
        assertEquals(loadpopup.colors[3], PhotoEditorTest.draw(ts).getPixel(ts.getWidth() - 2, ts.getHeight() / 2));
    }

    /**
     * Drives the whole background-photo path. It taps the button and answers the GET_CONTENT pick
     * with the photo. It then runs UCropActivity on the crop intent and feeds its result code and
     * intent back. The crop request is returned so callers can check it.
     */
    static ShadowActivity.IntentForResult pickAndCrop(ActivityNameArt a, Uri photo) {
        a.llbackground.performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // UCropActivity is really run here, and its result is read from its shadow.
        ShadowActivity c = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        shadowOf(a).receiveResult(crop.intent, c.getResultCode(), c.getResultIntent());
        return crop;
    }

    @Test
    public void photoBecomesShapedSticker() throws Exception {
        ActivityNameArt a = open(startMain());
        waitUntil(() -> a.lotti.getVisibility() == View.GONE, 5000);
        Uri photo = imageFile("photo.png", 400, 300, Color.MAGENTA);
        ShadowActivity.IntentForResult crop = pickAndCrop(a, photo);
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // uCrop must get the picked uri as its input and also be given an output uri.
        assertEquals(photo, crop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));
        assertNotNull(crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        assertEquals(View.VISIBLE, a.lotti.getVisibility());
        // The shape is captured 1 s after the result: let Glide load the photo with the clock nearly still.
        for (int i = 0; i < 500 && a.tempshape.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(10);
        }
        a.imgdone.performClick();
        // idle(2100) moves the clock 2.1 s in 42 steps of 50 ms, past the 1 s capture.
        idle(2100);
        // Save was ignored while the loader showed.
        assertFalse(a.isFinishing());
        Bitmap b = ((BitmapDrawable) ((DrawableSticker) a.stickerView.getCurrentSticker()).getDrawable()).getBitmap();
        // The corner is transparent because the photo is cut to the shape. The centre stays
        // magenta: high red and blue, low green.
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        assertTrue(Color.red(c) > 200 && Color.blue(c) > 200 && Color.green(c) < 50);
        assertEquals(View.GONE, a.lotti.getVisibility());
    }

    static void download(ActivityNameArt a, String url) {
        a.llsticker.performClick();
        ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ActivityStickerCategory.class.getName(), s.intent.getComponent().getClassName());
        // The sticker category screen is started for request code 99, and its answer carries the
        // URL in the stickerurl extra.
        assertEquals(99, s.requestCode);
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_OK, new Intent().putExtra("stickerurl", url));
    }

    @Test
    public void stickerDownloadAndSave() throws Exception {
        ActivityNameArt a = open(startMain());
        download(a, "http://localhost:8765/stickers/s1.png");
        // The newest dialog right after the result is taken to be the loading popup shown during
        // the download.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitUntil(() -> a.stickerView.getCurrentSticker() != null, 8000);
        assertTrue(a.stickerView.getCurrentSticker() instanceof DrawableSticker);
        assertFalse(loading.isShowing());
        waitUntil(() -> a.lotti.getVisibility() == View.GONE, 5000);
        // Clearing the bitmap means the later non-null check proves that saving wrote a new one.
        Constant.getInstance().outputBitmap = null;
        a.imgdone.performClick();
        idle(2100);
        assertEquals(ActivityOutput.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(Constant.getInstance().outputBitmap);
    }

    @Test
    public void failedCropOrDownloadAddsNoSticker() throws Exception {
        ActivityNameArt a = open(startMain());
        // A file uri that points to nothing makes uCrop end with RESULT_ERROR.
        ShadowActivity.IntentForResult crop = pickAndCrop(a, Uri.parse("file:///nothing/here.png"));
        // UCropActivity is run again on the same intent so its error result can be inspected.
        ShadowActivity c = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get());
        assertEquals(UCrop.RESULT_ERROR, c.getResultCode());
        assertNotNull(c.getResultIntent().getSerializableExtra(UCrop.EXTRA_ERROR));
        // A download of a file the server does not have.
        download(a, "http://localhost:8765/stickers/none.png");
        Dialog loading = ShadowDialog.getLatestDialog();
        idle(3000);
        // Neither failure leaves a sticker, and the loading popup ends closed.
        assertNull(a.stickerView.getCurrentSticker());
        assertFalse(loading.isShowing());
    }

    @Test
    public void backClosesPanelThenTextBarThenAsks() throws Exception {
        ActivityNameArt a = open(startMain());
        // Each idle(1000) lets posted and delayed work run before the visibility checks.
        idle(1000);
        // The first back press closes the frame list panel shown at start, without leaving the
        // screen.
        a.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, a.llframelist.getVisibility());
        assertFalse(a.isFinishing());
        a.lltexteditor.performClick();
        idle(1000);
        assertEquals(View.VISIBLE, a.Cardtext.getVisibility());
        // With the text card open, back closes the card but keeps the text bar.
        a.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, a.Cardtext.getVisibility());
        assertEquals(View.VISIBLE, a.txtscrollView.getVisibility());
        // The next back press hides the text bar and brings back the done button.
        a.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, a.txtscrollView.getVisibility());
        assertEquals(View.VISIBLE, a.imgdone.getVisibility());
        // The last back press asks for confirmation, and tapping yes finishes the screen.
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_yes).performClick();
        assertTrue(a.isFinishing());
    }
}
