package com.caltaza.artandpostermaker.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs the end of the media scan of a sticker downloaded in an editor.
 */
public class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // uri is null when the scan failed.
        Log.i("ExternalStorage", "Scanned " + path + " -> uri=" + uri);
    }
}
