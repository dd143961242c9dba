/*
 * Start screen: it prepares shared libraries and data, then routes to the screens. onCreate
 * initialises Fresco and the Firebase client, loads fonts into the loadpopup singleton, wires
 * three buttons to onClick and starts loadDataList. Both editor buttons open the system content
 * picker with different request codes. onActivityResult maps the code back to ActivityImageEditor
 * or ActivityImageEditor1 and passes the picked URI as the string extra "imageUri".
 */
package com.caltaza.artandpostermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.caltaza.artandpostermaker.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.firebase.client.Firebase;
import com.caltaza.artandpostermaker.model.DataItem;
import com.caltaza.artandpostermaker.util.Constant;
import com.caltaza.artandpostermaker.view.loadpopup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The launcher. Loads the font list and the server's data list, and opens the three screens:
 * the two editors with a picked image, and name art.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which editor the picked image is for, so they must
     * differ.
     */
    public static final int PICK_PHOTO_EDITOR = 1;
    public static final int PICK_QUICK_EDITOR = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The editors inflate Fresco drawee views before their own Fresco.initialize call runs.
        Fresco.initialize(getApplication());
        // The editors open Firebase references in onCreate; the client needs the context first.
        Firebase.setAndroidContext(getApplicationContext());
        // The editors read the font list from the singleton when they are constructed.
        loadpopup.getInstance().loadFonts(this);
        findViewById(R.id.btnPhotoEditor).setOnClickListener(this);
        findViewById(R.id.btnQuickEditor).setOnClickListener(this);
        findViewById(R.id.btnNameArt).setOnClickListener(this);
        // Runs on its own thread, so screens reading Constant.dataList may open before it finishes
        // and see the earlier contents.
        loadDataList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPhotoEditor) {
            pickImage(PICK_PHOTO_EDITOR);
        } else if (id == R.id.btnQuickEditor) {
            pickImage(PICK_QUICK_EDITOR);
        } else if (id == R.id.btnNameArt) {
            startActivity(new Intent(this, ActivityNameArt.class));
        }
    }

    public void pickImage(int requestCode) {
        // Any app that can supply an image may answer this request.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Class<?> editor;
        if (requestCode == PICK_PHOTO_EDITOR) {
            editor = ActivityImageEditor.class;
        } else if (requestCode == PICK_QUICK_EDITOR) {
            editor = ActivityImageEditor1.class;
        } else {
            // Request codes this activity did not start for an editor are ignored.
            return;
        }
        Intent intent = new Intent(this, editor);
        // The URI is passed as a string, so the receiver reads it with getStringExtra.
        intent.putExtra("imageUri", data.getData().toString());
        startActivity(intent);
    }

    /**
     * GETs baseurl + "data.json" (a JSON array of {"name", "data"}) on a background thread and
     * replaces the contents of Constant.dataList on the main thread.
     */
    public void loadDataList() {
        // baseurl is joined as it is, so it must end with a slash for data.json to sit under it.
        final String address = getString(R.string.baseurl) + "data.json";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int count;
                    // Reads the whole body into memory in 4 KB chunks.
                    while ((count = input.read(buffer)) != -1) {
                        bytes.write(buffer, 0, count);
                    }
                    input.close();
                    connection.disconnect();
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                    final ArrayList<DataItem> items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        DataItem item = new DataItem();
                        item.name = object.getString("name");
                        // getString throws on a missing key, which ends the whole load and leaves
                        // Constant.dataList unchanged.
                        item.data = object.getString("data");
                        items.add(item);
                    }
                    // The list is swapped on the main thread only after every element has parsed,
                    // so UI-thread readers never see it half filled.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Constant.dataList.clear();
                            Constant.dataList.addAll(items);
                        }
                    });
                } catch (Exception e) {
                    // Any network or parse failure is only logged, and nothing retries.
                    Log.e("MainActivity", "data list not loaded from " + address, e);
                }
            }
        }).start();
    }
}
