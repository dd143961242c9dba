/*
 * Turns an array of colour ints into a row of small squares built in code, without a layout file.
 * Binding fills each square with its colour and a grey outline. A tap passes the bound position to
 * ColorSelectListener, and the caller looks that index up in its own copy of the array.
 */
package com.caltaza.artandpostermaker.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The colour palette strip: one small square per colour. A tap reports the colour's index.
 */
public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> {

    public interface ColorSelectListener {
        void onColorSelected(int position);
    }

    static class ColorViewHolder extends RecyclerView.ViewHolder {
        ColorViewHolder(View itemView) {
            super(itemView);
        }
    }

    private final ColorSelectListener listener;
    private final int[] colors;

    public ColorListAdapter(ColorSelectListener listener, int[] colors) {
        this.listener = listener;
        this.colors = colors;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels. At density 2.0 the square is 64 px with 8
        // px margins on every side.
        int size = Math.round(32 * density);
        int margin = Math.round(4 * density);
        View square = new View(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        square.setLayoutParams(params);
        return new ColorViewHolder(square);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        // A thin grey border keeps white visible on a light background.
        GradientDrawable square = new GradientDrawable();
        square.setShape(GradientDrawable.RECTANGLE);
        square.setColor(colors[position]);
        // The stroke is one dp rounded to pixels but never under 1 px, so at density 0.75 the
        // outline is still drawn 1 px wide.
        square.setStroke(Math.max(1, Math.round(holder.itemView.getResources().getDisplayMetrics().density)), Color.GRAY);
        // A new drawable is made on every bind, so a recycled view never keeps the colour of its
        // previous position.
        holder.itemView.setBackground(square);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so a tap reports the index this
                // holder was last bound to.
                listener.onColorSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
