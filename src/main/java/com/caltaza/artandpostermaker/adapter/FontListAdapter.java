/*
 * Shows each font file name as a row inflated from textlistitem, with the fixed word "Abc" drawn
 * in that font. Typefaces are read from assets/fonts only when a row is first bound. They are kept
 * in a second array indexed like fontNames, so scrolling back to a row does not read the file
 * again. A tap reports the row's index to FontSelectListener.
 */
package com.caltaza.artandpostermaker.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.R;

/**
 * The font picker: each item shows a sample word in the font read from assets/fonts/<name>. A tap
 * reports the font's index.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {

    public interface FontSelectListener {
        void onFontSelected(int position);
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        FontViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txmsg);
        }
    }

    private final FontSelectListener listener;
    private final String[] fontNames;
    private final Typeface[] typefaces;

    public FontListAdapter(FontSelectListener listener, String[] fontNames) {
        this.listener = listener;
        this.fontNames = fontNames;
        // The cache has the same length as fontNames. A null slot means that font has not been
        // loaded yet.
        this.typefaces = new Typeface[fontNames.length];
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.textlistitem, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        holder.textView.setText("Abc");
        // Only the first bind of a position touches the assets. A failure caches Typeface.DEFAULT
        // in that slot, so a bad file is not tried again on later binds.
        if (typefaces[position] == null) {
            try {
                typefaces[position] = Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/" + fontNames[position]);
            } catch (Exception e) {
                // An unreadable font file shows the sample in the default face.
                typefaces[position] = Typeface.DEFAULT;
            }
        }
        holder.textView.setTypeface(typefaces[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time. The caller maps it back to the file
                // name in its own array.
                listener.onFontSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontNames.length;
    }
}
