/*
 * Shows videos as square thumbnail cells in a grid, each a third of the screen width, loaded with
 * Glide over a default drawable. The adapter keeps the caller's list by reference, and setItems
 * replaces that list's contents, so the caller's list and the grid change together. Cells are
 * Checkable, so a multi-choice GridView can show or hide their check overlay. The mode decides
 * whether anything is listed and which app-level cache releaseResources clears.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video;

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

class VideoGridAdapter extends BaseAdapter {

    /**
     * Starts at 85 but is replaced in the constructor by a third of the screen width, e.g. 1080 px
     * gives 360 px cells.
     */
    public int itemWidth = 85;
    /**
     * Only 1 and 0 list items; any other value gives an empty grid.
     */
    private int mode = -1;
    private Drawable defaultThumb;
    private Context context;
    /**
     * Held by reference, not copied, so the caller's list is the one edited by setItems.
     */
    private final ArrayList<MediaItem> items;
    private PandoraApp app;

    public VideoGridAdapter(Context context, int mode, ArrayList<MediaItem> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
        app = (PandoraApp) this.context.getApplicationContext();
        defaultThumb = this.context.getResources().getDrawable(R.drawable.default_video);
        itemWidth = Resources.getSystem().getDisplayMetrics().widthPixels / 3;

    }

    public void releaseResources() {
        // Mode 1 clears the app's hidden-video cache and mode 0 its video cache; other modes clear
        // nothing.
        if (1 == mode) {
            app.clearHiddenVideos();
        } else if (mode == 0) {
            app.clearVideos();
        }
    }

    public void setItems(ArrayList<MediaItem> files) {
        // Clears before adding, so files must be a different list from items, or it would be
        // emptied first.
        items.clear();
        items.addAll(files);
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // only modes 1 and 0 show items
        if (1 == mode) {
            return items.size();
        } else if (mode == 0) {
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
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemView view;
        // Recycled views are always GridItemView, since this adapter creates every cell.
        if (convertView == null) {
            view = new GridItemView(context, itemWidth);
        } else {
            view = (GridItemView) convertView;
        }

        // The thumbnail is reloaded on every call, because a recycled cell still shows its
        // previous item.
        view.loadThumbnail(items.get(position), defaultThumb);
        return view;
    }

    public static class GridItemView extends FrameLayout implements Checkable {

        private final Context context;
        private final ImageView thumbView, transparentView;
        private final RelativeLayout container, checkOverlay;
        private boolean checked;

        public GridItemView(Context context, int itemWidth) {
            super(context);

            this.context = context;

            LayoutInflater.from(context).inflate(R.layout.select_grid_item, this);
            transparentView = (ImageView) getRootView().findViewById(R.id.transparent);
            thumbView = (ImageView) getRootView().findViewById(R.id.grid_iv);
            container = (RelativeLayout) getRootView().findViewById(R.id.trans_rlout);
            checkOverlay = (RelativeLayout) getRootView().findViewById(R.id.t_Layout);
            // The container is square at itemWidth and the icon a third of it, e.g. 360 px and 120
            // px.
            container.getLayoutParams().width = itemWidth;
            container.getLayoutParams().height = itemWidth;
            transparentView.getLayoutParams().width = itemWidth / 3;
            transparentView.getLayoutParams().height = itemWidth / 3;
        }

        public void loadThumbnail(final MediaItem item, Drawable defaultThumb) {
            if (item.getPath() != null) {
                // Glide's into replaces any earlier load on this recycled view.
                Glide.with(context).load(item.getPath()).placeholder(defaultThumb).into(thumbView);
            } else {
                // A null path still issues a load, so the old image is replaced and the
                // placeholder shows.
                Glide.with(context).load((String) null).placeholder(defaultThumb).into(thumbView);
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
            // INVISIBLE hides the overlay but keeps its layout space.
            checkOverlay.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
