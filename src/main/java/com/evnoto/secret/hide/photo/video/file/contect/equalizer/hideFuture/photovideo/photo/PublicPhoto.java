/*
 * Shows the device's MediaStore photos in a grid and lets the user view one, delete several, or
 * hide several by moving their files to new paths recorded in SecretDbAdapter. LoadTask queries
 * MediaStore in the background, fills items and mediaItems with the same objects, and only builds
 * the adapter when it finishes. Until then onResume does nothing, and after it onResume appends
 * any photos that PrivatePhoto.unhidden holds. HideTask moves the files off the UI thread, fills
 * the static hiddenItems, and removes the moved photos from the grid when it is done. The viewer
 * result and the selection menu both edit items, so the list and the grid positions must stay in
 * step.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.ImageSlidingActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.DebugLog;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.MediaItem;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.PandoraApp;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PublicPhoto extends Activity {

    /**
     * Static, so it outlives this activity. HideTask replaces it with a new list at the start of
     * each run, and a viewer result that carries "array" replaces it with a one-item list.
     */
    public static ArrayList hiddenItems;
    private Handler handler = new Handler();
    private GridView gridView;
    private View noImagesView;
    /**
     * The list the adapter is constructed with. items holds the same objects and is the list that
     * grid positions index into.
     */
    private ArrayList<MediaItem> mediaItems;
    private PhotoGridAdapter adapter;
    private LoadTask loadTask;
    /**
     * Set when the viewer returns OK for request 10, so that the next onResume skips rebuilding
     * the grid. That onResume then clears it.
     */
    private boolean ignoreResume;
    /**
     * Shared by the click listener, onActivityResult and the delete loop. The delete loop
     * overwrites it for each photo.
     */
    private MediaItem selectedItem = null;
    /**
     * Created in HideTask.onPreExecute. While it is showing, onBackPressed ignores the back key.
     */
    private ProgressDialog progressDialog = null;
    private UniqueFilePathCreator pathCreator;
    private SecretDbAdapter dbAdapter;
    ArrayList<MediaItem> items = new ArrayList<MediaItem>();
    private ProgressBar loadingBar;
    private boolean loaded = false;
    private PandoraApp app;

    private void refreshAdapter() {
        adapter.syncAppMode();
        adapter.refresh();
    }

    /**
     * Returns false without touching either file when both resolve to the same absolute path.
     * Otherwise FileOutputStream creates or truncates the destination.
     */
    private boolean copyFile(File sourceFile, File destFile) throws IOException {
        if (sourceFile.getAbsolutePath().toString().equals(destFile.getAbsolutePath().toString())) {
            return false;
        }

        InputStream in = new FileInputStream(sourceFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(destFile);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of file. For example, a 2500-byte file is written as chunks
            // of 1024, 1024 and 452 bytes.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            // Both streams close even when a read or write throws. out is still null if opening
            // the destination failed.
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return true;
    }

    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new ItemClickListener());

    }

    private void setupChoiceMode() {
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        // The constructor registers the listener on the grid itself, so no reference needs to be
        // kept.
        new MultiChoiceListener(gridView, this);
    }

    private void checkHaveImage() {
        DebugLog.log("PhotoPublic", "checkHaveImage, count: " + adapter.getCount());
        // The decision comes from items. The adapter count is only logged.
        if (items.size() == 0) {
            showNoImages();
        } else {
            hideNoImages();
        }
    }

    private void showNoImages() {
        // The placeholder is inflated into the root view once. Later calls only toggle its
        // visibility.
        if (noImagesView == null) {
            getLayoutInflater().inflate(R.layout.gallerypicker_no_images, (ViewGroup)
                    findViewById(R.id.root));
            noImagesView = findViewById(R.id.no_images);
        }

        noImagesView.setVisibility(View.VISIBLE);
    }

    private void hideNoImages() {
        if (noImagesView != null) {
            noImagesView.setVisibility(View.GONE);
        }
    }

    public synchronized void hidePhotos(ArrayList<MediaItem> items) {
        // A copy is taken so the task does not share the caller's list, which may be cleared
        // afterwards.
        ArrayList<MediaItem> arrayList = new ArrayList<MediaItem>();
        arrayList.addAll(items);
        new HideTask(arrayList).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Request 10 is the viewer started by ItemClickListener. When it reports "return", the
            // photo it showed is dropped from the grid through selectedItem. ignoreResume is set
            // on any OK result for this request, whether or not the photo was dropped.
            if (requestCode == 10) {
                if (data.getBooleanExtra("return", false)) {
                    if (data.getSerializableExtra("array") != null) {
                        hiddenItems = new ArrayList<>();
                        MediaItem returnedItem = (MediaItem) data.getSerializableExtra("array");
                        hiddenItems.add(returnedItem);
                    }


                    MediaItem item = (MediaItem) data.getSerializableExtra("data");
                    items.remove(selectedItem);
                    adapter.setItems(items);
                    checkHaveImage();
                }
                ignoreResume = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (progressDialog != null && progressDialog.isShowing())
            return;

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.log("PhotoPublic", "onCreate");
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.grid);

        this.loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        loadingBar.setVisibility(View.GONE);

        dbAdapter = new SecretDbAdapter(this);
        // The database stays open for the activity's lifetime. pathCreator and HideTask use it,
        // and onDestroy closes it.
        dbAdapter.open();

        pathCreator = new UniqueFilePathCreator(this, dbAdapter);
        app = (PandoraApp) getApplicationContext();

        setupGrid();
        setupChoiceMode();
        // The grid layout is shared with the video screens; only the photo screens show this button.
        View slideshowButton = findViewById(R.id.btn_slideshow);
        slideshowButton.setVisibility(View.VISIBLE);
        slideshowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PublicPhoto.this, Slideshow.class).putExtra("from", "PhotoPublic"));
            }
        });

        // The adapter stays null until this task's onPostExecute. Code that touches the adapter
        // first checks the task status or the adapter.
        loadTask = new LoadTask();
        loadTask.execute();


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("PhotoPublic", "onDestroy");
        // Sync before the adapter is released, because the adapter is not used again after this.
        // It exists only once the load has finished.
        if (adapter != null) {
            refreshAdapter();
        }

        adapter = null;
        // Detaches the grid from the released adapter.
        gridView.setAdapter(null);
        dbAdapter.close();
    }

    @Override
    protected void onPause() {
        super.onPause();

        DebugLog.log("PhotoPublic", "onPause");
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();

        DebugLog.log("PhotoPublic", "onResume");

        // On the first resume after onCreate the load is still pending or running, so this block
        // is skipped. LoadTask.onPostExecute does the initial display instead.
        if (!loadTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            if (loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                if (!ignoreResume) {
                    // Photos unhidden on the private screen are appended here. The list is then
                    // cleared so that a later resume does not add them twice.
                    if (PrivatePhoto.unhidden != null && PrivatePhoto.unhidden.size() > 0) {
                        items.addAll(PrivatePhoto.unhidden);
                        PrivatePhoto.unhidden.clear();
                    }
                    adapter.setItems(items);
                    checkHaveImage();
                }

                ignoreResume = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.log("PhotoPublic", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.log("PhotoPublic", "onStop");
    }

    class ItemClickListener implements GridView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // position indexes items directly, which assumes items and the adapter hold the photos
            // in the same order.
            selectedItem = items.get(position);
            if (selectedItem != null) {
                Intent i = new Intent(PublicPhoto.this, ImageSlidingActivity.class);
                i.putExtra("position", position);
                i.putExtra("arrylist",selectedItem);
                i.putExtra("type", 0);
                i.putExtra("status", 0);
                // The viewer result arrives in onActivityResult with request code 10.
                startActivityForResult(i, 10);
            }
        }
    }

    public class MultiChoiceListener implements GridView.MultiChoiceModeListener {
        private final GridView gridView;
        private final Context context;
        private ArrayList<MediaItem> selected;

        public MultiChoiceListener(GridView gridView, Context context) {
            this.gridView = gridView;
            this.context = context;

            this.gridView.setMultiChoiceModeListener(this);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            switch (item.getItemId()) {
                case R.id.item_hide: {
                    // The selection is copied before mode.finish(). finish triggers
                    // onDestroyActionMode, which clears selected.
                    ArrayList<MediaItem> arrayList = new ArrayList<MediaItem>();
                    arrayList.addAll(selected);
                    mode.finish();
                    hidePhotos(arrayList);
                    return true;
                }

                case R.id.item_delete: {
                    ArrayList<MediaItem> arrayList = new ArrayList<MediaItem>();
                    // The copy is captured by DeleteConfirmListener, because selected is cleared
                    // as soon as the mode finishes.
                    arrayList.addAll(selected);
                    mode.finish();

                    new AlertDialog.Builder(context).setTitle(R.string.dlg_del_title)
                            .setMessage(R.string.dlg_del_photo_content)
                            .setPositiveButton(R.string.btn_ok, new DeleteConfirmListener(arrayList))
                            .setNegativeButton(R.string.btn_cancel, new CancelListener()).create().show();

                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Each new action mode starts with an empty selection.
            selected = new ArrayList<MediaItem>();
            if (selected != null) {
                selected.clear();
            }

            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.item_menu, menu);
            // The shared menu also has an unhide entry, which does not apply to public photos.
            menu.findItem(R.id.item_unhide).setVisible(false);

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            selected.clear();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            final int count = gridView.getCheckedItemCount();
            if (checked) {
                // Checked positions are mapped through items, so the selection holds the same
                // objects the task and the delete loop later remove.
                selected.add(items.get(position));
            } else {
                selected.remove(items.get(position));
            }

            // The title shows the grid's own checked count, for example "3" after three photos are
            // ticked.
            mode.setTitle(count == 1 ? "1" : (count + ""));
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

    }

    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final ArrayList<MediaItem> toDelete;

        DeleteConfirmListener(ArrayList<MediaItem> arrayList) {
            this.toDelete = arrayList;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Each photo is deleted through its MediaStore URI, built from the item's id. It
            // leaves both lists only when the resolver reports at least one deleted row. This runs
            // on the UI thread.
            for (int i = 0; i < toDelete.size(); i++) {
                selectedItem = toDelete.get(i);

                if (selectedItem != null) {
                    int count = getContentResolver().delete(
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    selectedItem.getId()), null, null);
                    if (count > 0) {
                        mediaItems.remove(selectedItem);
                        items.remove(selectedItem);
                        adapter.refresh();
                    }
                }
            }
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface di, int which) {
        }
    }

    public class HideTask extends AsyncTask<Void, String, Void> {
        ArrayList<MediaItem> items;
        // The photos moved so far; they leave the grid's lists on the UI thread, in onPostExecute.
        ArrayList<MediaItem> moved = new ArrayList<MediaItem>();

        public HideTask(ArrayList<MediaItem> items) {
            this.items = items;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // total and count produce the progress text, for example "3/10".
            int total = items.size();
            hiddenItems = new ArrayList<MediaItem>();
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                String oldPath = items.get(i).getPath();
                long id = items.get(i).getId();
                // pathCreator supplies the destination path, and a rename or copy moves the file
                // there.
                String newPath = pathCreator.createUniquePath(oldPath);
                Log.e("old path", "" + oldPath);
                File from = new File(oldPath);
                File to = new File(newPath);

                // A rename keeps the bytes in place. The old and new paths are recorded so the
                // photo can be restored later, and then the MediaStore row for the old id is removed.
                if (from.renameTo(to)) {
                    try {
                        // The row id returned for the stored old/new path pair becomes the id of
                        // the hidden item.
                        long insID = dbAdapter.insertPhoto(oldPath, newPath);
                        MediaItem item = new MediaItem(insID, newPath);
                        item.setOldPath(oldPath);
                        hiddenItems.add(item);
                        moved.add(items.get(i));
                        // After a successful rename the source is normally gone already. The check
                        // only deletes a file that is still there.
                        if (from.exists()) {
                            from.delete();
                        }
                        getContentResolver().delete(
                                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        id), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Without its record the hidden photo would be lost, so it goes back.
                        if (!moved.contains(items.get(i))) {
                            to.renameTo(from);
                        }
                    }
                    count++;
                    publishProgress(count + "/" + total);
                } else {
                    // rename failed (e.g. across storage volumes), fall back to copying; a failed
                    // copy leaves the photo where it is and goes on with the next one
                    try {
                        // When the copy throws, the photo is skipped before any database record is
                        // written.
                        copyFile(from, to);
                    } catch (IOException e) {
                        e.printStackTrace();
                        continue;
                    }
                    // The copy branch records the photo the same way as the rename branch and then
                    // removes the source.
                    long insID = dbAdapter.insertPhoto(oldPath, newPath);
                    MediaItem item = new MediaItem(insID, newPath);
                    item.setOldPath(oldPath);
                    hiddenItems.add(item);
                    moved.add(items.get(i));
                    if (from.exists()) {
                        from.delete();
                    }
                    try {
                        getContentResolver().delete(
                                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        id), null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Asks the media scanner to look at the new path. API levels below KitKat get
                // ACTION_MEDIA_MOUNTED for that file instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(to));
                    sendBroadcast(intent);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(to)));
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Wrapped in try, because the dialog may be null if creating it failed in
                // onPreExecute.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
            }

            // Invalidates the options menu so it is rebuilt after the hide.
            invalidateOptionsMenu();
            // The outer class's items is meant here; the task's own field of the same name holds
            // the photos being hidden. setItems copies it into the list the adapter shows.
            PublicPhoto.this.items.removeAll(moved);
            adapter.setItems(PublicPhoto.this.items);

            // Here items is the task's own list, so the number shown is how many photos were
            // requested, not how many moved.
            Toast.makeText(getApplicationContext(), " " + items.size() + "  Photos hide", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Produces messages such as "3/10  Hide Photos... ".
            progressDialog.setMessage(values[0] + "  Hide Photos... ");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Not cancelable, so the user cannot dismiss the dialog while files are being
                // moved.
                progressDialog = new ProgressDialog(PublicPhoto.this);
                progressDialog.setMessage("Hide photos... ");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public class LoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // items is cleared and mediaItems is replaced before refilling, so a reload does not
            // duplicate entries.
            items.clear();

            mediaItems = new ArrayList<MediaItem>();
            // The query is ordered by _ID descending, which lists the most recently added photos
            // first. A managedQuery cursor is tied to the activity's lifecycle.
            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media._ID + " DESC");

            if (cursor != null) {
                // The column indexes are looked up once, outside the row loop.
                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);


                if (cursor.moveToFirst()) {
                    do {
                        // The same instance goes into both lists, so a later remove by object
                        // reference finds it in each.
                        MediaItem item = new MediaItem(cursor.getLong(idColumn), cursor.getString(dataColumn));
                        mediaItems.add(item);
                        items.add(item);
                    } while (cursor.moveToNext());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingBar.setVisibility(View.GONE);
            // Creating the adapter here, on the UI thread, is what makes the grid appear and lets
            // onResume and onDestroy use it.
            adapter = new PhotoGridAdapter(getApplicationContext(),
                    1, mediaItems);
            gridView.setAdapter(adapter);
            checkHaveImage();
            // Clears any flag set while the load was running, so the next resume refreshes
            // normally.
            ignoreResume = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading bar is visible only while the query runs. onPostExecute hides it again.
            loadingBar.setVisibility(View.VISIBLE);
        }
    }
}
