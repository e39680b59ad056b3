/*
 * Feeds a grid of square photo thumbnails from a list of MediaItem records, and each cell is a
 * reusable GridItemView that Glide fills from the record's path. The adapter keeps the list passed
 * to its constructor instead of copying it, so setItems also changes the caller's list. The mode
 * value decides whether any cells are shown and which application-level clear call syncAppMode
 * makes. Cells implement Checkable, so a grid in a choice mode can show a selection mark on them.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.MediaItem;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.PandoraApp;

import java.util.ArrayList;

class PhotoGridAdapter extends BaseAdapter {
    /**
     * Edge length of a cell in pixels. The constructor replaces the default of 100 with a third of
     * the full screen width, so three cells fill a row; for example, 1080 px gives 360 px cells.
     */
    public int thumbnailSize = 100;
    /**
     * Only 0 and 1 are acted on. Any other value makes getCount report 0 and makes syncAppMode do
     * nothing.
     */
    private int mode = -1;
    private final ArrayList<MediaItem> items;
    boolean enabled = false;
    private Context context;
    private PandoraApp app;
    private Drawable placeholder;

    public PhotoGridAdapter(Context context, int mode, ArrayList<MediaItem> records) {
        this.context = context;
        this.mode = mode;
        this.items = records;
        app = (PandoraApp) this.context.getApplicationContext();
        placeholder = this.context.getResources().getDrawable(R.drawable.default_photo);
        thumbnailSize = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
    }

    public void syncAppMode() {
        if (1 == mode) {
            app.clearHiddenPhotos();
        } else if (mode == 0) {
            app.clearPhotos();
        }
    }

    /**
     * Replaces the contents of the held list in place, so the grid and the caller's list both see
     * the new records, then asks the grid to redraw.
     */
    public void setItems(ArrayList<MediaItem> records) {
        items.clear();
        items.addAll(records);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (1 == mode || mode == 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are only positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView view;
        // A recycled cell keeps the size it was built with; only new cells read thumbnailSize.
        if (convertView == null) {
            view = new GridItemView(context, thumbnailSize);
        } else {
            view = (GridItemView) convertView;
        }

        MediaItem record = items.get(position);
        view.bind(record, placeholder);
        return view;
    }

    public static class GridItemView extends FrameLayout implements Checkable {
        private final RelativeLayout transLayout;
        private final RelativeLayout checkLayout;
        private final Context context;
        private boolean checked;
        private final ImageView overlay;
        private final ImageView thumbnail;

        /**
         * Inflates the cell layout into this frame and sizes it. The image area is a square of
         * thumbnailSize and the overlay a third of that, for example 360 px and 120 px.
         */
        public GridItemView(Context context, int thumbnailSize) {
            super(context);
            this.context = context;
            LayoutInflater.from(context).inflate(R.layout.select_grid_item, this);
            overlay = (ImageView) getRootView().findViewById(R.id.transparent);
            thumbnail = (ImageView) getRootView().findViewById(R.id.grid_iv);
            transLayout = (RelativeLayout) getRootView().findViewById(R.id.trans_rlout);
            checkLayout = (RelativeLayout) getRootView().findViewById(R.id.t_Layout);
            transLayout.getLayoutParams().width = thumbnailSize;
            transLayout.getLayoutParams().height = thumbnailSize;
            overlay.getLayoutParams().width = thumbnailSize / 3;
            overlay.getLayoutParams().height = thumbnailSize / 3;
        }

        public void bind(final MediaItem item, final Drawable placeholder) {
            // A null path is still handed to Glide, so a reused cell drops its earlier request and
            // shows the placeholder instead of the previous photo.
            if (item.getPath() != null) {
                Glide.with(context).load(item.getPath()).placeholder(placeholder).into(thumbnail);
            } else {
                Glide.with(context).load((String) null).placeholder(placeholder).into(thumbnail);
            }
        }

        @Override
        public boolean isChecked() {
            return checked;

        }

        @Override
        public void setChecked(boolean checked) {
            // Only the check layout's visibility reflects the flag. INVISIBLE keeps its layout
            // space, so the cell does not resize when toggled.
            this.checked = checked;
            if (checked) {
                checkLayout.setVisibility(View.VISIBLE);
            } else {
                checkLayout.setVisibility(INVISIBLE);
            }

        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
