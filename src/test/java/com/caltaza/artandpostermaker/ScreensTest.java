/*
 * Checks the sticker picker end to end. Once the main screen has started, the sticker screen lists
 * three stickers and loads the second one's image. Tapping that sticker finishes the screen with
 * RESULT_OK and the sticker's full URL in the "stickerurl" extra.
 */
package com.caltaza.artandpostermaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.activity.ActivityStickerCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    @Test
    public void stickerScreenShowsTheServerStickersAndReturnsTheTappedUrl() throws Exception {
        startMain();
        ActivityStickerCategory screen = Robolectric.buildActivity(ActivityStickerCategory.class).setup().get();
        idle(100);
        RecyclerView list = screen.findViewById(R.id.rvList);
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView second = list.getChildAt(1).findViewById(R.id.imgShape);
        // The image arrives asynchronously, so the test polls for up to 5000 ms before it checks
        // that a drawable with a real width is set.
        waitUntil(() -> second.getDrawable() != null, 5000);
        assertTrue(second.getDrawable().getIntrinsicWidth() > 0);
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The expected value joins the server address with the second entry's relative path,
        // stickers/s2.png, which StartTest finds in the category data.
        assertEquals("http://localhost:8765/stickers/s2.png", shadowOf(screen).getResultIntent().getStringExtra("stickerurl"));
    }
}
