package com.caltaza.artandpostermaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.caltaza.artandpostermaker.activity.MainActivity;
import com.caltaza.artandpostermaker.util.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: the app is started from MainActivity as a user starts it, and
 * screens are opened with the intents MainActivity sends. The local servers (servers.sh) must run.
 */
public abstract class AppTestSupport {

    /**
     * Shuts Fresco down after each test so the next test starts without its state.
     */
    @After
    public void shutDownFresco() {
        Fresco.shutDown();
    }

    /** Runs the main looper for the given time while background threads (Glide, HTTP) work. */
    public static void idle(long millis) throws InterruptedException {
        // Each step runs 50 ms of looper time plus 10 ms of real sleep. For example, 1000 ms is 20
        // steps and gives background threads about 200 ms of wall time.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // Checks before each step and returns silently on timeout, so callers assert the condition
        // afterwards. 5000 ms allows at most 100 checks.
        for (long t = 0; t < timeoutMillis && !condition.getAsBoolean(); t += 50) {
            idle(50);
        }
    }

    /** The launcher, once the data list has arrived from the app's server. */
    public static MainActivity startMain() throws InterruptedException {
        // setup() runs create, start and resume and makes the activity visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns after 5 s even if the list is still empty.
        waitUntil(() -> !Constant.dataList.isEmpty(), 5000);
        return main;
    }

    /** A PNG of one colour in the app's cache, as the system picker would hand it over. */
    public static Uri imageFile(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Reusing a name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A provider that serves pictures from the cache with no file path in its data column. */
    public static class NoPathProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single row whose DATA column is null, so any file-path lookup finds nothing and
            // the stream must be opened instead.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{null});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri uri) { return "image/*"; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The same picture as a content Uri of NoPathProvider, as newer pickers hand it over. */
    public static Uri withoutPath(Uri file) {
        // Registers the provider under the authority "nopath".
        Robolectric.setupContentProvider(NoPathProvider.class, "nopath");
        return Uri.parse("content://nopath/" + file.getLastPathSegment());
    }

    /** Taps a MainActivity entry that picks an image, answers the picker, returns the editor intent. */
    public static Intent pickImage(MainActivity main, int buttonId, Uri picked) {
        main.findViewById(buttonId).performClick();
        // The picker intent the tap started. The result hands back the picked Uri as its data.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Null if nothing was started after the result.
        return shadowOf(main).getNextStartedActivity();
    }
}
