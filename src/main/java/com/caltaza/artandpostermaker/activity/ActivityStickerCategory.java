/*
 * Builds a three-column sticker picker from data that MainActivity has already put in
 * Constant.dataList. onCreate scans every entry named "Stickers" and parses its data string as a
 * JSON array of objects with a "url" field. It prefixes each url with the baseurl string resource,
 * and Glide loads each address into a grid cell. If the list is not loaded yet, the grid is empty;
 * if the JSON is malformed, the grid is empty or partial and the error is only printed.
 */
package com.caltaza.artandpostermaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltaza.artandpostermaker.R;
import com.caltaza.artandpostermaker.model.DataItem;
import com.caltaza.artandpostermaker.util.Constant;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * A grid of the server's stickers (the "Stickers" entry of Constant.dataList); a tap returns the
 * sticker's full address as the extra "stickerurl".
 */
public class ActivityStickerCategory extends AppCompatActivity {

    public String baseurl;
    /**
     * Filled once in onCreate before the adapter is attached; grid positions are indices into this
     * list.
     */
    public ArrayList<String> stickerUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        baseurl = getString(R.string.baseurl);
        // Every matching entry is appended, so two "Stickers" entries give one combined grid.
        for (DataItem item : Constant.dataList) {
            if ("Stickers".equals(item.name)) {
                try {
                    // A parse error midway keeps the addresses added before it; for example, an
                    // element with no "url" stops the loop at that element.
                    JSONArray array = new JSONArray(item.data);
                    for (int i = 0; i < array.length(); i++) {
                        // The strings are joined as they are, so base B and url "s/1.png" give B +
                        // "s/1.png" and no slash is inserted.
                        stickerUrls.add(baseurl + array.getJSONObject(i).getString("url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(this, 3));
        rvList.setAdapter(new StickerAdapter());
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shapetlistitem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String url = stickerUrls.get(position);
            // Glide is bound to this activity, so pending loads stop when it is destroyed.
            Glide.with(ActivityStickerCategory.this).load(url).into(holder.imgShape);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller receives the full address, not the relative url from the JSON.
                    setResult(RESULT_OK, new Intent().putExtra("stickerurl", url));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerUrls.size();
        }

        public class Holder extends RecyclerView.ViewHolder {
            public ImageView imgShape;

            public Holder(View itemView) {
                super(itemView);
                imgShape = itemView.findViewById(R.id.imgShape);
            }
        }
    }
}
