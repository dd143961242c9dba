/*
 * Builds the filter strip for either editor. Each constructor takes the editor's recycler view and
 * its source bitmap (screenBitmap or sourceBitmap), so that bitmap must be set before the task is
 * created. run scales the source down once and applies each filter from createFilters to its own
 * copy. It then installs a ThumbnailAdapter whose filter and thumbnail lists share indices. A tap
 * reports the Filter and its position through EditorCallbacks, and all the work runs on the thread
 * that calls run.
 */
package com.caltaza.artandpostermaker.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltaza.artandpostermaker.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;

/**
 * Fills an editor's filter strip: a small thumbnail of the editor's source image is run through
 * each filter, and a tap on a thumbnail hands that filter to the editor. Position 0 is the
 * original image (a filter with no sub filters).
 */
public class ThumbnailLoadTask implements Runnable {
    /**
     * Upper bound in pixels for the longer side of each thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 150;

    /**
     * Used only to create the adapter's LayoutInflater.
     */
    private final Context context;
    private final EditorCallbacks callbacks;
    private final RecyclerView recyclerView;
    /**
     * Captured when the task is built, so a bitmap the editor sets later is not used.
     */
    private final Bitmap source;

    public ThumbnailLoadTask(ActivityImageEditor editor, Application application) {
        this.context = application;
        this.callbacks = editor;
        this.recyclerView = editor.Rvthumbnails;
        this.source = editor.screenBitmap;
    }

    public ThumbnailLoadTask(ActivityImageEditor1 editor, Application application) {
        this.context = application;
        this.callbacks = editor;
        this.recyclerView = editor.Rvthumbnails;
        // For the quick editor this is the copy of the background's drawing cache.
        this.source = editor.sourceBitmap;
    }

    @Override
    public void run() {
        // A zero side would divide by zero in the ratio below.
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            Log.w("ThumbnailLoadTask", "no source image for the filter thumbnails");
            return;
        }
        // The longer side becomes THUMBNAIL_SIZE, keeping the aspect ratio.
        float ratio = Math.min((float) THUMBNAIL_SIZE / source.getWidth(), (float) THUMBNAIL_SIZE / source.getHeight());
        // Example: a 1080x720 source gives ratio min(0.139, 0.208) = 0.139 and a 150x100
        // thumbnail; a source under 150 on both sides is enlarged, and max(1, ...) keeps a very
        // thin image at least one pixel wide.
        Bitmap thumbnail = Bitmap.createScaledBitmap(source,
                Math.max(1, Math.round(source.getWidth() * ratio)),
                Math.max(1, Math.round(source.getHeight() * ratio)), false);

        ArrayList<Filter> filters = createFilters();
        ArrayList<Bitmap> thumbnails = new ArrayList<>();
        for (Filter filter : filters) {
            // Each filter gets its own mutable ARGB_8888 copy of the thumbnail, so no two filters
            // share a bitmap.
            thumbnails.add(filter.processFilter(thumbnail.copy(Bitmap.Config.ARGB_8888, true)));
        }
        // Replaces any adapter already on the strip.
        recyclerView.setAdapter(new ThumbnailAdapter(context, callbacks, filters, thumbnails));
    }

    /**
     * List order sets the positions passed to onFilterSelected, so a filter added here appears at
     * the end of the strip.
     */
    private static ArrayList<Filter> createFilters() {
        ArrayList<Filter> filters = new ArrayList<>();
        // Position 0: the original image.
        filters.add(new Filter());

        Filter bright = new Filter();
        bright.addSubFilter(new BrightnessSubFilter(40));
        filters.add(bright);

        Filter contrast = new Filter();
        contrast.addSubFilter(new ContrastSubFilter(1.5f));
        filters.add(contrast);

        Filter vivid = new Filter();
        vivid.addSubFilter(new SaturationSubfilter(1.8f));
        filters.add(vivid);

        Filter muted = new Filter();
        muted.addSubFilter(new SaturationSubfilter(0.3f));
        filters.add(muted);

        Filter warm = new Filter();
        warm.addSubFilter(new ColorOverlaySubFilter(100, 0.2f, 0.2f, 0.0f));
        filters.add(warm);

        Filter cool = new Filter();
        cool.addSubFilter(new ColorOverlaySubFilter(100, 0.0f, 0.1f, 0.3f));
        filters.add(cool);

        // Sub filters are applied in the order added: brightness, then contrast, then saturation.
        Filter punch = new Filter();
        punch.addSubFilter(new BrightnessSubFilter(20));
        punch.addSubFilter(new ContrastSubFilter(1.3f));
        punch.addSubFilter(new SaturationSubfilter(1.3f));
        filters.add(punch);

        return filters;
    }

    /**
     * A position indexes both lists, so filters and thumbnails must have the same length and
     * order.
     */
    static class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

        static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            ThumbnailViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgShape);
            }
        }

        private final LayoutInflater inflater;
        private final EditorCallbacks callbacks;
        private final ArrayList<Filter> filters;
        private final ArrayList<Bitmap> thumbnails;

        ThumbnailAdapter(Context context, EditorCallbacks callbacks, ArrayList<Filter> filters, ArrayList<Bitmap> thumbnails) {
            this.inflater = LayoutInflater.from(context);
            this.callbacks = callbacks;
            this.filters = filters;
            this.thumbnails = thumbnails;
        }

        @Override
        public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbnailViewHolder(inflater.inflate(R.layout.shapetlistitem, parent, false));
        }

        @Override
        public void onBindViewHolder(ThumbnailViewHolder holder, final int position) {
            holder.imageView.setImageBitmap(thumbnails.get(position));
            // The position captured at bind stays correct, because neither list changes after the
            // adapter is built.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbacks.onFilterSelected(filters.get(position), position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // thumbnails has one entry per filter, since run builds both in the same loop.
            return filters.size();
        }
    }
}
