/*
 * Lists the videos recorded in the app's database in a grid and lets the user open one in a
 * viewer, or long-press to select several and either restore them or delete them. LoadVideosTask
 * reads the rows (_id, newpath, oldpath) off the UI thread and builds the adapter on the UI
 * thread. Only after that do onResume and updateEmptyView have an adapter to use. videoList and
 * cachedVideos hold the same MediaItem objects, so every removal is done on both. Restored items
 * are collected in the static unhiddenItems list. Items that PublicVideo leaves in its static
 * movedItems list are merged in on resume.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.update.UpdateChecker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.ImageSlidingActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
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

public class PrivateVideo extends Activity {
    private GridView gridView;
    private View noImagesView;
    private VideoGridAdapter adapter;
    private SecretDbAdapter dbHelper;

    /**
     * Rebuilt on each load and handed to the adapter when it is first created, so the grid starts
     * with this list's order.
     */
    ArrayList<MediaItem> cachedVideos;
    private ProgressBar loadingBar;

    /**
     * Set when the viewer (request 11) returns OK. onActivityResult runs before onResume, so this
     * stops onResume from resetting the grid; onResume clears it again.
     */
    private boolean returnedFromViewer;
    private LoadVideosTask loadTask;
    private boolean initialized = false;
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;

    /**
     * The item last tapped in the grid, which is removed when the viewer reports a change; the
     * delete loop also reuses it as its loop variable.
     */
    private MediaItem selectedVideo = null;
    ArrayList<MediaItem> videoList = new ArrayList<MediaItem>();
    private int folderRequestCode = 2;
    private int unhideCount;
    /**
     * Replaced by a fresh list for each unhide batch and for each viewer result that carries an
     * "array" extra; it holds items at their restored paths.
     */
    public static ArrayList<MediaItem> unhiddenItems;

    /**
     * Frees the adapter's resources before refreshing it; called from onDestroy while the adapter
     * still exists.
     */
    private void refreshAdapter() {
        adapter.releaseResources();
        adapter.refresh();
    }


    /**
     * Moves one file out of storage into folder, drops it from both lists and the database,
     * records it in unhiddenItems, then asks the media scanner to index the new file.
     */
    private void moveToFolder(String folder, MediaItem item) {
        File videoFile = new File(item.getPath());
        createDirectory(folder);
        // Keeps the file name up to its last dot, so "a.b.c" becomes folder + "/a.b". The name
        // must contain a dot: with none, lastIndexOf gives -1 and substring throws.
        String newPath = folder + "/"
                + videoFile.getName()
                .substring(
                        0,
                        videoFile.getName().lastIndexOf(".")
                );
        File newFile = new File(newPath);
        // renameTo fails when source and target sit on different file systems, so the else branch
        // copies the file and deletes the source; both branches do the same bookkeeping.
        if (videoFile.renameTo(newFile)) {
            MediaItem newItem = new MediaItem(
                    item.getId(),
                    newPath
            );
            // update list
            videoList.remove(item);
            cachedVideos.remove(item);
            dbHelper.deleteVideo(item.getId());
            unhiddenItems.add(newItem);
            if (videoFile.exists())
                videoFile.delete();
        } else {
            try {
                copyFile(videoFile, newFile);
            } catch (IOException e) {
                e.printStackTrace();
                // On a failed copy nothing is removed and no broadcast is sent, so the item stays
                // listed and its database row stays.
                return;
            }
            MediaItem newItem = new MediaItem(
                    item.getId(),
                    newPath
            );
            // update list
            videoList.remove(item);
            cachedVideos.remove(item);
            dbHelper.deleteVideo(item.getId());
            unhiddenItems.add(newItem);
            if (videoFile.exists())
                videoFile.delete();
        }

        Intent intent = null;
        // From KitKat the single-file scan intent is used; older releases get a MEDIA_MOUNTED
        // broadcast for the file's URI instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(newFile);
            intent.setData(contentUri);
        } else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(newFile));
        }
        sendBroadcast(intent);
    }

    /**
     * Runs on the UI thread, so the progress dialog is shown and dismissed around a loop that
     * moves each file in turn. The caller's list is copied first, so the loop's list cannot change
     * while moveToFolder edits the activity's lists.
     */
    private synchronized void unhideVideos(ArrayList<MediaItem> checkedVideos) {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        list.addAll(checkedVideos);
        unhiddenItems = new ArrayList<MediaItem>();
        unhideCount = list.size();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Unhide Videos... ");
        progressDialog.setCancelable(false);
        progressDialog.show();
        for (int i = 0; i < list.size(); i++) {
            long id = list.get(i).getId();
            String path = list.get(i).getPath();
            String oldPath = list.get(i).getOldPath();
            // no original location recorded: restore into the app folder
            if (oldPath.equals("%$") || oldPath.equals("")) {
                String folder = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator
                        + AppConfig.appFolderName;
                File fileFolder = new File(folder);
                // mkdir creates only the last level; moveToFolder calls createDirectory again,
                // which uses mkdirs.
                if (!fileFolder.exists()) {
                    fileFolder.mkdir();

                }
                moveToFolder(folder, list.get(i));
            } else {
                // Otherwise the file returns to the parent of its recorded path, e.g.
                // "/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM".
                File file = new File(oldPath);
                String oldFolder = file.getParent();
                moveToFolder(oldFolder, list.get(i));
            }
        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // unhideCount is the size of the selection taken at the start, so it counts every selected
        // item, including any whose copy threw.
        Toast.makeText(getApplicationContext(), " " + unhideCount + "  Videos unhide", Toast.LENGTH_SHORT).show();
        // Pushes the trimmed videoList into the adapter so the restored items leave the grid.
        adapter.setItems(videoList);
    }

    /**
     * Copies in 1 KB chunks until read returns -1, closing both streams in finally. When both
     * paths resolve to the same absolute path nothing is copied. It returns true whenever no
     * exception is thrown.
     */
    private boolean copyFile(File fromFile, File toFile) throws IOException {
        if (!(fromFile.getAbsolutePath().toString().equals(toFile
                .getAbsolutePath().toString()))) {
            InputStream in = new FileInputStream(fromFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(toFile);

                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
        }

        return true;
    }

    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * The modal mode starts an ActionMode on long-press. The listener registers itself with the
     * grid in its constructor, so no reference to it is kept here.
     */
    private void setupMultiChoice() {
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        new MultiChoiceListener(gridView, this);
    }

    /**
     * Needs the adapter, so it may only run after LoadVideosTask has finished.
     */
    private void updateEmptyView() {
        DebugLog.log("PrivatePublic", "checkHaveImage, count: "
                + adapter.getCount());
        if (0 == adapter.getCount()) {
            showNoVideos();
        } else {
            hideNoVideos();
        }
    }

    private void showNoVideos() {
        // The empty-state layout is inflated into the root view only the first time; later calls
        // only toggle its visibility.
        if (null == noImagesView) {
            getLayoutInflater().inflate(R.layout.gallerypicker_no_images,
                    (ViewGroup) findViewById(R.id.root));
            noImagesView = findViewById(R.id.no_images);
        }

        noImagesView.setVisibility(View.VISIBLE);
    }

    private void hideNoVideos() {
        if (null != noImagesView) {
            noImagesView.setVisibility(View.GONE);
        }
    }

    public void createDirectory(String dir) {
        File directory = new File(dir);
        // Also runs when the path exists as a plain file; mkdirs then returns false and only a
        // message is printed.
        if (!directory.exists() || !directory.isDirectory()) {

            try {
                if (directory.mkdirs()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("is directory", "true");

        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes videoList, which must keep the same order as the adapter's items.
            selectedVideo = videoList.get(position);
            if (null != selectedVideo) {
                Intent intent = new Intent(PrivateVideo.this,
                        ImageSlidingActivity.class);
                intent.putExtra("position", position);
                // The item travels as a Serializable extra; request code 11 routes the reply to
                // onActivityResult.
                intent.putExtra("arrylist", selectedVideo);
                intent.putExtra("type", 1);
                intent.putExtra("status", 1);
                startActivityForResult(intent, 11);
            }
        }
    }

    /**
     * Runs when the delete dialog is confirmed. Each file is deleted first. Only if that succeeds
     * and the database reports at least one deleted row is the item dropped from both lists, with
     * the grid refreshed after each item.
     */
    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        private final ArrayList<MediaItem> selectedVideos;

        DeleteConfirmListener(ArrayList<MediaItem> checkedVideos) {
            selectedVideos = checkedVideos;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            for (int i = 0; i < selectedVideos.size(); i++) {
                selectedVideo = selectedVideos.get(i);
                if (null != selectedVideo) {

                    File file = new File(selectedVideo.getPath());
                    if (file.delete()) {
                        if (0 < dbHelper.deleteVideo(selectedVideo.getId())) {
                            cachedVideos.remove(selectedVideo);
                            videoList.remove(selectedVideo);
                            dbHelper.deleteVideo(selectedVideo.getId());
                            adapter.refresh();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == folderRequestCode) {
                String folderLocation = data.getExtras().getString("data");
                if (folderLocation != null) {
                    Log.i("folderLocation", folderLocation);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    adapter.setItems(videoList);
                }
            } else if (requestCode == 11) {
                // The viewer sets "return" when it has changed the item. The tapped item then
                // leaves the grid, and any item sent back under "array" becomes the only entry of
                // a new unhiddenItems list.
                boolean changed = data.getBooleanExtra("return", false);
                if (changed) {
                    if (data.getSerializableExtra("array") != null) {
                        unhiddenItems = new ArrayList<MediaItem>();
                        MediaItem newitem = (MediaItem) data
                                .getSerializableExtra("array");
                        unhiddenItems.add(newitem);
                    }

                    MediaItem item = (MediaItem) data
                            .getSerializableExtra("data");
                    videoList.remove(selectedVideo);
                    adapter.setItems(videoList);
                    updateEmptyView();
                }
                returnedFromViewer = true;
            }
        }
    }

    /**
     * Keeps its own list of checked items in step with the grid's check state, so menu actions can
     * work on MediaItems rather than positions.
     */
    private class MultiChoiceListener implements
            AbsListView.MultiChoiceModeListener {

        private ArrayList<MediaItem> checkedVideos;
        private final GridView gridView;
        private final Context context;

        public MultiChoiceListener(GridView gridview, Context activityContext) {
            gridView = gridview;
            context = activityContext;
            gridView.setMultiChoiceModeListener(this);
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            final int id = item.getItemId();
            switch (id) {
                case R.id.item_unhide:
                    ArrayList<MediaItem> checkVideos = new ArrayList<MediaItem>();
                    // The selection is copied before mode.finish(), because finishing calls
                    // onDestroyActionMode, which clears checkedVideos.
                    checkVideos.addAll(checkedVideos);
                    mode.finish();
                    unhideVideos(checkVideos);
                    return true;
                case R.id.item_delete:
                    ArrayList<MediaItem> checkedDelVideos = new ArrayList<MediaItem>();
                    // Copied for the same reason; deletion itself waits until the user confirms
                    // the dialog.
                    checkedDelVideos.addAll(checkedVideos);
                    mode.finish();

                    new AlertDialog.Builder(context)
                            .setTitle(R.string.dlg_del_title)
                            .setMessage(R.string.dlg_del_video_content)
                            .setPositiveButton(R.string.btn_ok,
                                    new DeleteConfirmListener(checkedDelVideos))
                            .setNegativeButton(R.string.btn_cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // do nothing
                                        }
                                    }).create().show();
                    return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // A fresh list per action mode, so a selection never carries over from an earlier
            // long-press.
            checkedVideos = new ArrayList<>();
            if (checkedVideos != null) {
                checkedVideos.clear();
            }
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.item_menu, menu);
            // The shared item menu's hide entry is hidden, so only unhide and delete are offered
            // here.
            menu.findItem(R.id.item_hide).setVisible(false);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            checkedVideos.clear();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            // The title shows the grid's own checked count, e.g. "3" with three items checked.
            final int checkedCount = gridView.getCheckedItemCount();

            if (checked) {
                // Uses videoList positions, so unchecking finds the same object by equals and
                // removes it.
                checkedVideos.add(videoList.get(position));
            } else {
                checkedVideos.remove(videoList.get(position));
            }

            switch (checkedCount) {
                case 1:
                    mode.setTitle("1");
                    break;
                default:
                    mode.setTitle("" + checkedCount);
                    break;
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.log("PrivatePublic", "onCreate");
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.grid);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);

        dbHelper = new SecretDbAdapter(this);
        dbHelper.open();

        setupGrid();
        setupMultiChoice();

        loadTask = new LoadVideosTask();
        loadTask.execute();
        AdView ad = (AdView) findViewById(R.id.adView);
        ad.loadAd(new AdRequest.Builder().build());
         {
            // The update check runs on its own thread so onCreate does not wait for it.
            new Thread(new UpdateChecker(this, this.getPackageName())).start();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.log("PrivatePublic", "onDestroy");
        if (adapter != null) {
            refreshAdapter();
        }
        adapter = null;
        gridView.setAdapter(null);
        dbHelper.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.log("PrivatePublic", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.log("PrivatePublic", "onResume");
        if (loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            if (!returnedFromViewer) {
                if (PublicVideo.movedItems != null
                        && PublicVideo.movedItems.size() > 0) {
                    videoList.addAll(PublicVideo.movedItems);
                    PublicVideo.movedItems.clear();
                }
                adapter.setItems(videoList);
                updateEmptyView();
            }
        }

        if (PublicVideo.movedItems != null && PublicVideo.movedItems.size() > 0) {
            PublicVideo.movedItems.clear();
        }
        returnedFromViewer = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugLog.log("PrivatePublic", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugLog.log("PrivatePublic", "onStop");
    }


    /**
     * Runs queryVideos on a background thread and then showResult on the UI thread; the loading
     * bar is visible between the two.
     */
    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingBar.setVisibility(View.VISIBLE);
        }

        protected Void queryVideos(Void... params) {
            // Both lists are rebuilt from scratch, so a repeated load does not duplicate items.
            videoList.clear();
            cachedVideos = new ArrayList<MediaItem>();

            Cursor videoCursor = dbHelper.queryVideos();
            // Ties the cursor to the activity's lifecycle, so it is closed along with the
            // activity.
            startManagingCursor(videoCursor);
            if (null != videoCursor) {
                // Column indexes are looked up once, before the row loop.
                final int idColumn = videoCursor.getColumnIndex("_id");
                final int oldPathColumn = videoCursor
                        .getColumnIndex("oldpath");
                final int newPathColumn = videoCursor
                        .getColumnIndex("newpath");
                while (videoCursor.moveToNext()) {
                    final long videoId = videoCursor.getLong(idColumn);
                    final String newPath = videoCursor.getString(newPathColumn);
                    final String oldPath = videoCursor.getString(oldPathColumn);
                    // An item's current path is its newpath; oldpath is kept for unhiding, where
                    // it picks the target folder.
                    MediaItem video = new MediaItem(videoId, newPath);
                    video.setOldPath(oldPath);
                    cachedVideos.add(video);
                    videoList.add(video);
                }
            }
            return null;
        }

        protected void showResult(Void result) {
            super.onPostExecute(result);
            loadingBar.setVisibility(View.GONE);
            // The adapter wraps cachedVideos; later changes reach it through setItems with
            // videoList.
            adapter = new VideoGridAdapter(getApplicationContext(), 0,
                    cachedVideos);
            gridView.setAdapter(adapter);
            updateEmptyView();

        }

        @Override
        protected Void doInBackground(Void... params) {
            return queryVideos(params);

        }

        @Override
        protected void onPostExecute(Void result) {
            showResult(result);

        }
    }
}
