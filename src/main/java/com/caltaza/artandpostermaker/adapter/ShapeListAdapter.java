/*
 * Shows drawable resources by id, each row inflated from shapetlistitem with its ImageView set to
 * that resource. A tap on the image reports the row's index to ShapeSelectListener. Nothing is
 * cached, because the resources are loaded on each bind.
 */
package com.caltaza.artandpostermaker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.R;

/**
 * The shape picker: each item shows a shape drawable. A tap reports the shape's index.
 */
public class ShapeListAdapter extends RecyclerView.Adapter<ShapeListAdapter.ShapeViewHolder> {

    public interface ShapeSelectListener {
        void onShapeSelected(int position);
    }

    static class ShapeViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ShapeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgShape);
        }
    }

    private final ShapeSelectListener listener;
    private final int[] resIds;

    public ShapeListAdapter(ShapeSelectListener listener, int[] resIds) {
        this.listener = listener;
        this.resIds = resIds;
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShapeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shapetlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(ShapeViewHolder holder, final int position) {
        holder.imageView.setImageResource(resIds[position]);
        // The click listener is set on the image view rather than on the whole row as the colour
        // and font lists do, so only taps on the image are reported.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShapeSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }
}
