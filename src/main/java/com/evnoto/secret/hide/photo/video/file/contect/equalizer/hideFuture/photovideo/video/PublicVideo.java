/*
 * Lists the device's videos from MediaStore in a grid and lets the user open, hide or delete them.
 * LoadVideosTask fills displayedVideos and mediaVideos off the UI thread, then gives mediaVideos
 * to a VideoGridAdapter, which keeps that same list, so later setItems calls copy displayedVideos
 * into it and both stay in the same order. Clicks and multi-selection look up displayedVideos by
 * grid position, so a removal must reach both lists before the grid is refreshed. Hiding moves
 * each file to a path from pathResolver, drops its MediaStore row and records it in database.
 * onResume and onActivityResult keep the grid in step with the viewer and with
 * PrivateVideo.unhiddenItems.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.app.update.UpdateChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.ImageSlidingActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.DebugLog;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.MediaItem;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PublicVideo extends Activity {
    private GridView gridView;
    private View noImagesView;
    private LoadVideosTask loadTask;
    private VideoGridAdapter adapter;
    private ProgressDialog progressDialog;
    private ProgressBar loadingBar;
    private SecretDbAdapter database;
    /**
     * Built in onCreate from database, so the database must be opened first.
     */
    private PandoraPathBuilder pathResolver;
    private boolean loaded = false;
    /**
     * Set by onActivityResult so that the onResume which follows does not rebuild the grid;
     * onResume clears it again.
     */
    private boolean skipReload;
    private Handler handler = new Handler();
    /**
     * The item last opened from the grid, which onActivityResult removes when the viewer reports a
     * change; the delete loop also writes it.
     */
    private MediaItem currentItem = null;
    /**
     * Source for grid positions in clicks and selections; the adapter's list is copied from it on
     * every setItems.
     */
    private ArrayList<MediaItem> displayedVideos = new ArrayList<MediaItem>();
    /**
     * Replaced with a new list on each hide run and each changed viewer result, so it only holds
     * the latest batch.
     */
    public static ArrayList<MediaItem> movedItems;
    /**
     * Created in onCreateActionMode, so it stays null until the first selection starts.
     */
    private ArrayList<MediaItem> selectedVideos;
    /**
     * Assigned in loadVideos; after finishLoading it is the very list the adapter renders.
     */
    private ArrayList<MediaItem> mediaVideos;

    /**
     * Lets the adapter clear its app-level cache for its mode, then notifies the grid; called from
     * onDestroy.
     */
    private void releaseAdapter() {
        adapter.releaseResources();
        adapter.refresh();
    }

    /**
     * Copies src into dst in 1024-byte chunks and returns true. Equal absolute paths return false
     * at once, because opening dst for output would truncate the file being read. An existing dst
     * is overwritten, and an IOException still reaches the caller after the finally block runs.
     */
    private boolean copyFile(File src, File dst) throws IOException {
        if (src.getAbsolutePath().toString().equals(dst.getAbsolutePath().toString())) {
            return false;
        }

        InputStream inputStream = new FileInputStream(src);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) > 0) {
                outputStream.write(buf, 0, len);
            }
        } finally {
            inputStream.close();
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return true;
    }

    /**
     * Must run before setupSelection, which uses gridView.
     */
    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new ItemClickListener());
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The position indexes displayedVideos, which matches the grid because the adapter's
            // list is copied from it.
            currentItem = displayedVideos.get(position);
            if (currentItem != null) {
                Intent intent = new Intent(PublicVideo.this, ImageSlidingActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("arrylist", currentItem);
                intent.putExtra("type", 1);
                intent.putExtra("status", 0);
                // Request code 10 is the only one onActivityResult handles.
                startActivityForResult(intent, 10);
            }
        }
    }

    private void setupSelection() {
        // Modal multiple choice starts an action mode on long press; the callback registers itself
        // with the grid in its constructor, so the new instance needs no reference kept.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        new ChoiceModeCallback(gridView, PublicVideo.this);

    }

    private class ChoiceModeCallback implements AbsListView.MultiChoiceModeListener {

        private final GridView gridView;
        private final Context context;

        public ChoiceModeCallback(GridView gridView, Context context) {
            this.gridView = gridView;
            this.context = context;
            gridView.setMultiChoiceModeListener(this);
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The title shows how many cells are checked, e.g. three checked cells give "3".
            int checkedItemCount = gridView.getCheckedItemCount();
            if (checked) {
                // Selection is tracked by the displayedVideos entry at that position; unchecking
                // removes the matching entry.
                selectedVideos.add(displayedVideos.get(position));
            } else {
                selectedVideos.remove(displayedVideos.get(position));
            }
            mode.setTitle((checkedItemCount == 1) ? 1
                    + "" : checkedItemCount + "");
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Each action mode starts with a fresh list; unhide is hidden because these videos are
            // not hidden yet.
            selectedVideos = new ArrayList<MediaItem>();
            if (selectedVideos != null) {
                selectedVideos.clear();
            }
            mode.getMenuInflater().inflate(R.menu.item_menu, menu);
            menu.findItem(R.id.item_unhide).setVisible(false);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu was not changed after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.item_delete:
                    // The selection is copied before mode.finish() because finishing calls
                    // onDestroyActionMode, which clears selectedVideos; the live list would arrive
                    // empty.
                    ArrayList<MediaItem> chosenVideos = new ArrayList<MediaItem>();
                    chosenVideos.addAll(selectedVideos);
                    mode.finish();
                    new AlertDialog.Builder(context).setTitle(R.string.dlg_del_title)
                            .setMessage(R.string.dlg_del_video_content)
                            .setPositiveButton(R.string.btn_ok, new DeleteClickListener(chosenVideos))
                            .setNegativeButton(R.string.btn_cancel, new CancelClickListener()).create()
                            .show();
                    return true;
                case R.id.item_hide:
                    chosenVideos = new ArrayList<MediaItem>();
                    chosenVideos.addAll(selectedVideos);
                    mode.finish();
                    // Hiding starts at once, with no confirmation dialog as delete has.
                    new HideVideosTask(chosenVideos).execute();
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selectedVideos.clear();
        }
    }

    /**
     * Deletes each chosen item's MediaStore row by id. Only when the resolver reports at least one
     * deleted row is the item dropped from both lists, so a failed delete leaves it shown. refresh
     * is enough because mediaVideos is already the adapter's list.
     */
    class DeleteClickListener implements DialogInterface.OnClickListener {

        private final ArrayList<MediaItem> files;

        DeleteClickListener(ArrayList<MediaItem> files) {
            this.files = files;
        }

        @Override
        public void onClick(final DialogInterface dialog,
                            final int which) {
            for (int pos = 0; pos < files.size(); pos++) {
                currentItem = files.get(pos);
                if (currentItem != null) {
                    if (getContentResolver().delete(
                            ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, currentItem.getId()), null, null) > 0) {
                        mediaVideos.remove(currentItem);
                        displayedVideos.remove(currentItem);
                        adapter.refresh();
                    }
                }
            }
        }

    }

    /**
     * Does nothing; the alert dialog closes itself on a button press.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(final DialogInterface dialog,
                            final int which) {
        }
    }

    /**
     * Uses the size of displayedVideos, not the logged adapter count; an empty list shows the
     * placeholder view.
     */
    private void checkEmptyState() {
        DebugLog.log("PublicVideo", "checkHaveImage, count: " + adapter.getCount());
        if (displayedVideos.size() == 0) {
            showNoImagesView();
        } else {
            hideNoImagesView();
        }
    }

    private void showNoImagesView() {
        // The placeholder is inflated once into R.id.root and cached; later calls only change its
        // visibility.
        if (noImagesView == null) {
            getLayoutInflater().inflate(R.layout.gallerypicker_no_images, (ViewGroup) findViewById(R.id.root));
            noImagesView = findViewById(R.id.no_images);
        }
        noImagesView.setVisibility(View.VISIBLE);
    }

    private void hideNoImagesView() {
        // Nothing to hide if the placeholder was never inflated.
        if (noImagesView != null) {
            noImagesView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only RESULT_OK for request 10 is handled; any other result leaves the grid as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:

                    boolean changed = intent.getBooleanExtra("return", false);

                    // A "return" of true means the viewer changed the item: the item under
                    // "array", if any, becomes the sole entry of movedItems, and currentItem
                    // leaves the grid.
                    if (changed) {
                        MediaItem returnedItem = (MediaItem) intent.getSerializableExtra("array");
                        if (returnedItem != null) {
                            movedItems = new ArrayList<MediaItem>();
                            returnedItem = (MediaItem) intent.getSerializableExtra("array");
                            movedItems.add(returnedItem);
                        }
                        MediaItem item = (MediaItem) intent.getSerializableExtra("data");

                        displayedVideos.remove(currentItem);
                        adapter.setItems(displayedVideos);
                        checkEmptyState();
                    }
                    // Android calls onActivityResult before onResume, so this makes that resume
                    // skip its rebuild; it is set for every OK result, changed or not.
                    skipReload = true;
                    break;

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the non-cancelable hide dialog shows, so the activity is not left
        // in the middle of a move.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("PublicVideo", "onCreate");
        // requestWindowFeature must come before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.grid);
        skipReload = false;
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        database = new SecretDbAdapter(this);
        database.open();
        pathResolver = new PandoraPathBuilder(this, database);
        setupGrid();
        setupSelection();
        // loadTask must be assigned here because onResume reads its status on every resume.
        loadTask = new LoadVideosTask();
        loadTask.execute();
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The update check runs on its own thread, off the UI thread.
        new Thread(new UpdateChecker(PublicVideo.this, getPackageName())).start();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Dialog id 3 yields a non-cancelable waiting dialog through the managed dialog
            // callbacks.
            case 3:
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getText(R.string.dlg_wating_msg));
                dialog.setCancelable(false);
                return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("PublicVideo", "onDestroy");
        // The adapter is still null if the activity is destroyed before loading finished.
        if (adapter != null) {
            releaseAdapter();
        }
        gridView.setAdapter(null);
        // Closes the database opened in onCreate.
        database.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("PublicVideo", "onPause");
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("PublicVideo", "onResume");
        // While loading is still running, nothing is done here because finishLoading fills the
        // grid. Once loading has finished, videos in PrivateVideo.unhiddenItems are appended and that
        // list is cleared so they are not added twice. skipReload applies to one resume only.
        if (loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
        } else if (loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            if (!skipReload) {
                if ((PrivateVideo.unhiddenItems != null) && (PrivateVideo.unhiddenItems.size() > 0)) {
                    displayedVideos.addAll(PrivateVideo.unhiddenItems);
                    PrivateVideo.unhiddenItems.clear();
                }
                adapter.setItems(displayedVideos);
                checkEmptyState();
            }
            skipReload = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.log("PublicVideo", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.log("PublicVideo", "onStop");
    }

    /**
     * Moves the chosen files on a background thread while a non-cancelable progress dialog shows,
     * then rebuilds the grid in onPostExecute.
     */
    class HideVideosTask extends AsyncTask<Void, String, Void> {

        private ArrayList<MediaItem> files;

        HideVideosTask(ArrayList<MediaItem> files) {
            super();
            this.files = files;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Uri videoUri;
            int progress = 0;
            int total = files.size();
            movedItems = new ArrayList<MediaItem>();
            for (int num = 0; num < files.size(); num++) {
                String oldPath = files.get(num).getPath();
                long id = files.get(num).getId();
                // The destination comes from pathResolver.uniquePandoraPath applied to the current
                // path.
                String newPath = pathResolver.uniquePandoraPath(oldPath);
                Log.e("old path", oldPath + "");
                File srcFile = new File(oldPath);
                File dstFile = new File(newPath);
                // A plain rename is tried first; a false result falls through to the copy branch.
                boolean renamed = srcFile.renameTo(dstFile);
                if (renamed) {
                    try {
                        videoUri = ContentUris
                                .withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        getContentResolver().delete(videoUri, null, null);
                        // After the MediaStore row is removed, database.insertVideo records old
                        // and new path, and its returned id becomes the id of the new MediaItem.
                        long dbId = database
                                .insertVideo(oldPath, newPath);
                        MediaItem item = new MediaItem(dbId, newPath);
                        item.setOldPath(oldPath);
                        movedItems.add(item);
                        final MediaItem moved = files.get(num);
                        // The list changes are posted to the UI thread, where the grid reads them;
                        // they are queued before the task's result is posted, so finishMoving sees
                        // the shortened list.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                displayedVideos.remove(moved);
                                mediaVideos.remove(moved);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Without its record the hidden file would be lost, so it goes back.
                        dstFile.renameTo(srcFile);
                    }
                    progress++;
                    // E.g. the third of five files gives "3/5"; only the rename branch publishes
                    // progress.
                    publishProgress("" + progress + "/" + total);
                } else {
                    // Rename failed (e.g. across volumes): copy, then remove the original
                    try {
                        copyFile(srcFile, dstFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy skips the item: no MediaStore delete, no database record,
                        // no scan, and the original stays where it was.
                        continue;
                    }
                    videoUri = ContentUris.withAppendedId(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    getContentResolver().delete(videoUri, null, null);
                    long dbId = database.insertVideo(oldPath, newPath);
                    MediaItem item = new MediaItem(dbId, newPath);
                    item.setOldPath(oldPath);
                    movedItems.add(item);
                    final MediaItem moved = files.get(num);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            displayedVideos.remove(moved);
                            mediaVideos.remove(moved);
                        }
                    });
                    // The original is deleted only after the copy has succeeded.
                    if (srcFile.exists()) {
                        srcFile.delete();
                    }
                }
                // Every item that reaches this point has its destination path scanned by the media
                // scanner; the completion callback does nothing.
                MediaScannerConnection.scanFile(PublicVideo.this, new String[]{
                                dstFile.getPath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            }
            return null;
        }

        protected void onPreExecute() {
            // Kept in a field so onBackPressed can tell whether it is showing.
            progressDialog = new ProgressDialog(PublicVideo.this);
            progressDialog
                    .setMessage(getText(R.string.dlg_wating_msg));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        protected void finishMoving(Void result) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Copies displayedVideos into the adapter's list and redraws; invalidateOptionsMenu
            // asks for the options menu to be rebuilt.
            adapter.setItems(displayedVideos);
            invalidateOptionsMenu();
        }

        @Override
        protected void onPostExecute(Void result) {
            finishMoving(result);
        }

    }

    /**
     * Loads the video list in the background, showing loadingBar until finishLoading builds the
     * adapter.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return loadVideos();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            finishLoading(result);
        }

        /**
         * Runs on the background thread. It queries _ID and DATA newest id first and adds the same
         * MediaItem object to both lists, so later removals reach both; a null cursor leaves both
         * empty and the placeholder appears.
         */
        protected Void loadVideos() {
            displayedVideos.clear();
            mediaVideos = new ArrayList<MediaItem>();
            if (mediaVideos != null && mediaVideos.size() > 0) {
                mediaVideos.clear();
            }
            Cursor cursor = managedQuery(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA}, null, null,
                    MediaStore.Video.Media._ID + " DESC");
            if (cursor != null) {
                int idColumn = cursor
                        .getColumnIndex(MediaStore.Video.Media._ID);
                int dataColumn = cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA);
                if (cursor.moveToFirst()) {
                    do {
                        MediaItem item = new MediaItem(
                                cursor.getLong(idColumn),
                                cursor.getString(dataColumn));
                        mediaVideos.add(item);
                        displayedVideos.add(item);
                    } while (cursor.moveToNext());
                }
            }
            return null;
        }

        protected void finishLoading(Void result) {
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);
            // mode 1: adapter for the public (not hidden) videos
            adapter = new VideoGridAdapter(getApplicationContext(),
                    1, mediaVideos);
            gridView.setAdapter(adapter);
            checkEmptyState();
        }
    }
}
