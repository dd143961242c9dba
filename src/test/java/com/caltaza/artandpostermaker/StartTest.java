/*
 * Checks what the main screen does on start and what its three buttons open. Starting the main
 * activity fills the category list with three entries; the third is Stickers, and its data is a
 * JSON array of three relative sticker paths. The photo and quick editor buttons both ask for an
 * image with ACTION_GET_CONTENT and pass the returned Uri on as the "imageUri" string extra. The
 * name art button opens its screen directly.
 */
package com.caltaza.artandpostermaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.caltaza.artandpostermaker.activity.ActivityImageEditor;
import com.caltaza.artandpostermaker.activity.ActivityImageEditor1;
import com.caltaza.artandpostermaker.activity.ActivityNameArt;
import com.caltaza.artandpostermaker.activity.MainActivity;
import com.caltaza.artandpostermaker.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void mainLoadsTheDataListAndOpensTheThreeScreens() throws Exception {
        // Constant.dataList is static and outlives each test, so it is cleared first; the size
        // check then proves that this start filled it.
        Constant.dataList.clear();
        MainActivity main = startMain();
        assertEquals(3, Constant.dataList.size());
        assertEquals("Stickers", Constant.dataList.get(2).name);
        assertEquals("[{\"url\": \"stickers/s1.png\"}, {\"url\": \"stickers/s2.png\"}, {\"url\": \"stickers/s3.png\"}]",
                Constant.dataList.get(2).data);

        Uri picked = imageFile("picked.png", 40, 30, Color.RED);
        main.findViewById(R.id.btnPhotoEditor).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Feeding back the result stands for the user's pick. The editor is then started with a
        // plain startActivity, so the test reads it with getNextStartedActivity rather than the
        // for-result variant.
        shadowOf(main).receiveResult(pick, MainActivity.RESULT_OK, new Intent().setData(picked));
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityImageEditor.class.getName(), photo.getComponent().getClassName());
        assertEquals(picked.toString(), photo.getStringExtra("imageUri"));

        Intent quick = pickImage(main, R.id.btnQuickEditor, picked);
        assertEquals(ActivityImageEditor1.class.getName(), quick.getComponent().getClassName());
        assertEquals(picked.toString(), quick.getStringExtra("imageUri"));

        main.findViewById(R.id.btnNameArt).performClick();
        assertEquals(ActivityNameArt.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
