/*
 * Robolectric tests for ActivityImageEditor1, opened through the main screen's quick editor button
 * with a generated or EXIF-tagged image. They check orientation and screen fitting on load, and
 * filters once the delayed layout pass has run. They also cover stickers, frames and edges, and
 * the text editor panel with fonts, colours, size and quotes from ActivityLifofCategory.
 * Double-tap editing, the delete icon, and back presses with their confirm dialogs are tested, and
 * so are saving into ActivityOutput and scaleBitmap's fitting rule. Short idle pauses after clicks
 * let panels open and posted work finish before the asserts run.
 */
package com.caltaza.artandpostermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.activity.ActivityImageEditor1;
import com.caltaza.artandpostermaker.activity.ActivityLifofCategory;
import com.caltaza.artandpostermaker.activity.ActivityOutput;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.view.loadpopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
public class QuickEditorTest extends AppTestSupport {

    /**
     * Returns only the intent, so one test can open two editors from the same 300x200 red pick.
     */
    static Intent pick() throws Exception {
        return pickImage(startMain(), R.id.btnQuickEditor, imageFile("q.png", 300, 200, Color.RED));
    }

    static ActivityImageEditor1 open(Intent intent) {
        return Robolectric.buildActivity(ActivityImageEditor1.class, intent).setup().get();
    }

    /**
     * getChildAt indexes the attached child views, not adapter positions. The two agree only while
     * the list sits at its top with that many children showing.
     */
    static void tap(View toolbarItem, RecyclerView list, int position) throws Exception {
        toolbarItem.performClick();
        idle(500);
        list.getChildAt(position).findViewById(R.id.imgShape).performClick();
        idle(500);
    }

    static Bitmap background(ActivityImageEditor1 editor) {
        return ((BitmapDrawable) editor.imgBg.getDrawable()).getBitmap();
    }

    /** A JPEG with the given EXIF orientation. */
    static android.net.Uri jpeg(int width, int height, int orientation) throws Exception {
        // The content is re-encoded as JPEG at quality 90 over the same path, keeping the .png
        // name, and ExifInterface then writes the orientation tag into it.
        android.net.Uri uri = imageFile("exif.png", width, height, Color.BLUE);
        Bitmap.createBitmap(BitmapFactory.decodeFile(uri.getPath())).compress(Bitmap.CompressFormat.JPEG, 90,
                new java.io.FileOutputStream(uri.getPath()));
        android.media.ExifInterface exif = new android.media.ExifInterface(uri.getPath());
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return uri;
    }

    /** A JPEG with the given EXIF orientation, opened through MainActivity's quick editor entry. */
    static Bitmap openedWithOrientation(int width, int height, int orientation) throws Exception {
        return background(open(pickImage(startMain(), R.id.btnQuickEditor, jpeg(width, height, orientation))));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = PhotoEditorTest.DecodingMediaStore.class)
    public void exifRotationAndScreenFitting() throws Exception {
        // ROTATE_90 swaps the sides of a 120x60 image to 60x120, while FLIP_HORIZONTAL keeps the
        // width at 120.
        Bitmap turned = openedWithOrientation(120, 60, android.media.ExifInterface.ORIENTATION_ROTATE_90);
        assertEquals(60, turned.getWidth());
        assertEquals(120, turned.getHeight());
        Bitmap mirrored = openedWithOrientation(120, 60, android.media.ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        assertEquals(120, mirrored.getWidth());
        // wider than the 320 px screen: the width is capped and the aspect ratio kept
        Bitmap wide = openedWithOrientation(640, 100, android.media.ExifInterface.ORIENTATION_NORMAL);
        assertEquals(320, wide.getWidth());
        assertEquals(50, wide.getHeight());
        // from a provider with no file path the picture still shows, turned by its EXIF
        android.net.Uri noPath = withoutPath(jpeg(120, 60, android.media.ExifInterface.ORIENTATION_ROTATE_90));
        Bitmap provided = background(open(pickImage(startMain(), R.id.btnQuickEditor, noPath)));
        // A width of 60 shows the rotation was applied even without a file path.
        assertEquals(60, provided.getWidth());
    }

    @Test
    public void opensThePickedImageAndFiltersIt() throws Exception {
        ActivityImageEditor1 editor = open(pick());
        // the host's getBitmap gives a blank 100x100 bitmap
        assertEquals(100, background(editor).getWidth());
        idle(2000);
        // a traversal runs the pre-draw listener DelayedImageRunnable added
        editor.imgBg.requestLayout();
        idle(200);
        // After the traversal, widthHolder[0], the card's layout width and sourceBitmap's width
        // all equal imgBg's measured width. The filter list then holds 8 thumbnails.
        assertEquals(editor.imgBg.getWidth(), editor.widthHolder[0]);
        assertEquals(editor.imgBg.getWidth(), editor.cardScreen.getLayoutParams().width);
        assertEquals(editor.imgBg.getWidth(), editor.sourceBitmap.getWidth());
        assertEquals(8, editor.Rvthumbnails.getAdapter().getItemCount());

        tap(editor.llFilter, editor.Rvthumbnails, 1);
        // A filtered background keeps the fitted width but is a new bitmap, not sourceBitmap.
        assertEquals(editor.widthHolder[0], background(editor).getWidth());
        assertNotSame(editor.sourceBitmap, background(editor));
        editor.Rvthumbnails.getChildAt(0).findViewById(R.id.imgShape).performClick();
        // Thumbnail 0 puts back a bitmap 300 px wide, the width of the picked file rather than the
        // fitted width.
        assertEquals(300, background(editor).getWidth());
    }

    @Test
    public void addsShapesEmojiFramesAndEdges() throws Exception {
        ActivityImageEditor1 editor = open(pick());
        tap(editor.llTextshape, editor.Rvshapelist, 0);
        assertTrue(editor.stickerView.getCurrentSticker() instanceof DrawableSticker);
        // Picking a shape also hides the shape list.
        assertEquals(View.GONE, editor.Rvshapelist.getVisibility());

        tap(editor.llemoji, editor.Rvsticker_list, 0);
        assertSame(loadpopup.getInstance().stickers[0], ((DrawableSticker) editor.stickerView.getCurrentSticker()).getDrawable());

        tap(editor.llframe, editor.RvFramlist, 1);
        assertEquals(View.VISIBLE, editor.imgBgblur.getVisibility());
        assertNotNull(editor.imgBgblur.getDrawable());
        // Frame 0 hides the frame layer again.
        editor.RvFramlist.getChildAt(0).findViewById(R.id.imgShape).performClick();
        assertEquals(View.GONE, editor.imgBgblur.getVisibility());

        editor.llblackwhite.performClick();
        editor.imgblackleft.performClick();
        // An edge view gains a colour filter when shown. Choosing another edge hides the previous
        // one, and imgnon hides the one shown.
        assertEquals(View.VISIBLE, editor.imgaddl.getVisibility());
        assertNotNull(editor.imgaddl.getColorFilter());
        editor.imgblacktop.performClick();
        assertEquals(View.GONE, editor.imgaddl.getVisibility());
        assertEquals(View.VISIBLE, editor.imgaddt.getVisibility());
        editor.imgnon.performClick();
        assertEquals(View.GONE, editor.imgaddt.getVisibility());
    }

    @Test
    public void editsTextStickersInTheTextEditor() throws Exception {
        ActivityImageEditor1 editor = open(pick());
        editor.lltexteditor.performClick();
        idle(500);
        TextSticker sticker = (TextSticker) editor.stickerView.getCurrentSticker();
        // While the text editor panel is open the done button is hidden. The sticker has no
        // typeface until a font is picked.
        assertEquals(View.VISIBLE, editor.fltexteditor.getVisibility());
        assertEquals(View.GONE, editor.imgdone.getVisibility());
        ((EditText) editor.findViewById(R.id.etText)).setText("Hello");
        assertEquals("Hello", sticker.text);
        assertNull(sticker.textPaint.getTypeface());
        ((RecyclerView) editor.findViewById(R.id.rvFonts)).getChildAt(0).performClick();
        assertNotNull(sticker.textPaint.getTypeface());

        RecyclerView colors = editor.findViewById(R.id.rvColors);
        // btnText and btnBackground choose which part the shared colour list paints.
        editor.findViewById(R.id.btnText).performClick();
        colors.getChildAt(2).performClick();
        assertEquals(loadpopup.colors[2], sticker.textPaint.getColor());
        editor.findViewById(R.id.btnBackground).performClick();
        colors.getChildAt(3).performClick();
        // the sticker drawn untransformed: its corner shows the text background
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        // Concatenating the inverse of the sticker's matrix undoes its placement without resetting
        // the matrix, unlike PhotoEditorTest.draw.
        Matrix undo = new Matrix();
        sticker.getMatrix().invert(undo);
        canvas.concat(undo);
        sticker.draw(canvas);
        assertEquals(loadpopup.colors[3], drawn.getPixel(1, 1));

        ((SeekBar) editor.findViewById(R.id.sbSize)).setProgress(40);
        // Size progress is in sp and is converted with the display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, editor.getResources().getDisplayMetrics()),
                sticker.textPaint.getTextSize(), 0.01f);

        editor.findViewById(R.id.btnQuotes).performClick();
        ShadowActivity.IntentForResult quotes = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(33, quotes.requestCode);
        // The real quote list is built from the started intent. Clicking its second row finishes
        // it, and its result code and intent are fed back to the editor, which sets the sticker
        // text.
        ActivityLifofCategory list = Robolectric.buildActivity(ActivityLifofCategory.class, quotes.intent).setup().get();
        idle(100);
        ((RecyclerView) list.findViewById(R.id.rvList)).getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(editor).receiveResult(quotes.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(list.quotes[1], sticker.text);
    }

    @Test
    public void doubleTapEditsAndDeleteIconClosesTheTextEditor() throws Exception {
        ActivityImageEditor1 editor = open(pick());
        editor.lltexteditor.performClick();
        idle(500);
        TextSticker sticker = (TextSticker) editor.stickerView.getCurrentSticker();
        // Back closes the text editor panel while the sticker stays.
        editor.onBackPressed();
        assertEquals(View.GONE, editor.fltexteditor.getVisibility());
        PhotoEditorTest.touch(editor.stickerView, sticker);
        // Two quick taps on the sticker reopen the panel with etText filled from the sticker's
        // text.
        PhotoEditorTest.touch(editor.stickerView, sticker);
        idle(500);
        assertEquals(View.VISIBLE, editor.fltexteditor.getVisibility());
        assertEquals(sticker.text, ((EditText) editor.findViewById(R.id.etText)).getText().toString());
        // the delete icon sits on the sticker's left-top corner
        float[] corner = {0, 0};
        sticker.getMatrix().mapPoints(corner);
        long t = android.os.SystemClock.uptimeMillis();
        // Action codes 0 and 1 are ACTION_DOWN and ACTION_UP. Tapping the delete icon removes the
        // sticker, closes the panel and shows the done button again.
        editor.stickerView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, corner[0], corner[1], 0));
        editor.stickerView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 1, corner[0], corner[1], 0));
        assertNull(editor.stickerView.getCurrentSticker());
        assertEquals(View.GONE, editor.fltexteditor.getVisibility());
        assertEquals(View.VISIBLE, editor.imgdone.getVisibility());
    }

    @Test
    public void backClosesPanelsThenSavesAfterYes() throws Exception {
        Intent intent = pick();
        ActivityImageEditor1 editor = open(intent);
        editor.llemoji.performClick();
        idle(500);
        // Back first hides the open emoji list, then closes the text editor.
        editor.onBackPressed();
        idle(500);
        assertEquals(View.GONE, editor.Rvsticker_list.getVisibility());
        editor.lltexteditor.performClick();
        idle(500);
        editor.onBackPressed();
        assertEquals(View.GONE, editor.fltexteditor.getVisibility());
        assertEquals(View.VISIBLE, editor.imgdone.getVisibility());

        editor.imgdone.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Bitmap saved = Constant.getInstance().outputBitmap;
        assertEquals(editor.cardScreen.getWidth(), saved.getWidth());
        assertTrue(editor.isFinishing());
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityOutput.class.getName(), next.getComponent().getClassName());
        ActivityOutput output = Robolectric.buildActivity(ActivityOutput.class, next).setup().get();
        assertSame(saved, ((BitmapDrawable) output.imgOutput.getDrawable()).getBitmap());
        assertEquals(saved.getWidth(), BitmapFactory.decodeFile(output.savedFile.getPath()).getWidth());
        assertTrue(output.txtPath.getText().toString().contains(output.savedFile.getPath()));

        ActivityImageEditor1 leaving = open(intent);
        leaving.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(leaving.isFinishing());
        leaving.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(leaving.isFinishing());
    }

    @Test
    public void scaleBitmapFitsInsideTheLimits() {
        // The activity is only built, not set up, so scaleBitmap needs no lifecycle state.
        ActivityImageEditor1 editor = Robolectric.buildActivity(ActivityImageEditor1.class).get();
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        // Fits inside both limits while keeping the aspect ratio. 2000x1000 is bound by width to
        // 1080x540, and 1000x4000 by height, at 1920/4000 = 0.48, to 480x1920. A zero or negative
        // limit returns the same bitmap unchanged.
        Bitmap fitted = editor.scaleBitmap(wide, 1080, 1920);
        assertEquals(1080, fitted.getWidth());
        assertEquals(540, fitted.getHeight());
        fitted = editor.scaleBitmap(Bitmap.createBitmap(1000, 4000, Bitmap.Config.ARGB_8888), 1080, 1920);
        assertEquals(480, fitted.getWidth());
        assertEquals(1920, fitted.getHeight());
        assertSame(wide, editor.scaleBitmap(wide, 0, 1920));
        assertSame(wide, editor.scaleBitmap(wide, 1080, -1));
    }
}
