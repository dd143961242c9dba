/*
 * Saves and shows the final image handed over through the Constant singleton. onCreate displays
 * the bitmap, then on the main thread writes it to a timestamped PNG in a folder named after the
 * app under the app-specific pictures directory. It then registers the file with the media scanner
 * and reports the outcome in txtPath. With no bitmap it only shows a message.
 */
package com.caltaza.artandpostermaker.activity;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltaza.artandpostermaker.R;
import com.caltaza.artandpostermaker.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the bitmap the editors left in Constant.outputBitmap, writes it as a PNG into the app's
 * pictures folder, tells the media scanner and shows the file's path.
 */
public class ActivityOutput extends AppCompatActivity {

    public ImageView imgOutput;
    public TextView txtPath;
    /**
     * Set only once a save is attempted, and it may name a file that failed to be written.
     */
    public File savedFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);
        imgOutput = findViewById(R.id.imgOutput);
        txtPath = findViewById(R.id.txtPath);

        Bitmap bitmap = Constant.getInstance().outputBitmap;
        if (bitmap == null) {
            txtPath.setText("No image to save");
            return;
        }
        imgOutput.setImageBitmap(bitmap);
        try {
            // App-specific external storage needs no storage permission; the result of mkdirs is
            // ignored, and a missing folder surfaces as an exception from the stream.
            File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            folder.mkdirs();
            // The timestamp has second resolution, so two saves within one second get the same
            // name and the later one overwrites the earlier.
            String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
            savedFile = new File(folder, name);
            FileOutputStream output = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
            // With a null callback the scan runs without notification.
            MediaScannerConnection.scanFile(this, new String[]{savedFile.getAbsolutePath()}, new String[]{"image/png"}, null);
            txtPath.setText("Saved to " + savedFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            txtPath.setText("Could not save the image: " + e.getMessage());
        }
    }
}
