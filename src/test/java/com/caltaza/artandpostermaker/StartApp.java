/*
 * Turns a plain JUnit run into a way to see the first screen without a device: one test method
 * drives the whole activity lifecycle, then writes the rendered window to disk.
 */
package com.caltaza.artandpostermaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.caltaza.artandpostermaker.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of the README's start command: launches MainActivity under Robolectric and
 * writes a PNG of its screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a width or height of zero, so this relies on setup(), which runs
        // create, start, resume and visible, having laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there or the stream throws FileNotFoundException.
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
