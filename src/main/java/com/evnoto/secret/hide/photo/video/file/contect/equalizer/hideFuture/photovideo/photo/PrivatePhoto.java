/*
 * Shows the photos stored in the secret database in a grid and lets the user unhide them to a
 * folder, delete them, open one in a viewer or start a slideshow. onCreate opens the database and
 * starts LoadPhotosTask, which fills photoList and hiddenPhotos from the cursor in the background
 * and then builds the adapter. Multi-select in the grid collects items in MultiChoiceListener,
 * whose actions lead to unhidePhotos or a delete dialog, and both edit photoList, hiddenPhotos and
 * the database rows together. Photos hidden on the public screen arrive through the static
 * PublicPhoto.hiddenItems and are merged in onResume, while photos restored here are gathered in
 * the static unhidden list.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.PandoraApp;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PrivatePhoto extends Activity{

	private ProgressBar loadingBar;

	private GridView gridView;
	private LoadPhotosTask loadTask;
	private PhotoGridAdapter adapter;
	private SecretDbAdapter dbHelper;
	private UniqueFilePathCreator pathCreator;
	private PandoraApp app;
	private int requestPick = 1;
	/**
	 * requestFolder (2) is the request code that onActivityResult compares against. The viewer
	 * uses the literal 11.
	 */
	private int requestFolder = 2;
	private ProgressDialog progressDialog;
	/**
	 * Set when the viewer returns (request 11) so the next onResume keeps photoList as it is
	 * instead of rebinding. It is cleared by that onResume and at the end of each load.
	 */
	private boolean ignoreResume;

	private int totalCount;
	private View noImagesView;
	private boolean refreshing = false;
	private Handler handler = new Handler();
	private MediaItem selectedPhoto = null;
	/**
	 * Static and public. Each unhidePhotos call replaces it with a new list, as does a viewer
	 * result that carries an item.
	 */
	public static ArrayList<MediaItem> unhidden;
	/**
	 * photoList holds the order that grid positions index into for clicks and selection. After a
	 * load, hiddenPhotos holds the same MediaItem objects, and removals are applied to both lists.
	 */
	ArrayList<MediaItem> photoList = new ArrayList<MediaItem>();
	ArrayList<MediaItem> hiddenPhotos;
	/**
	 * Syncs the adapter with the app mode and then refreshes it. Only onDestroy calls this.
	 */
	private void refreshAdapter() {
		adapter.syncAppMode();
		adapter.refresh();
	}

	/**
	 * Restores one stored file into createdPath. On success, it drops the item from both lists and
	 * from the database, records a MediaItem with the same id and the new path in unhidden, and
	 * broadcasts a media scan so the restored file becomes visible to other apps.
	 */
	private void movePhoto(String createdPath,MediaItem item) {

		File oldFile=new File(item.getPath());


		createDirectory(createdPath);
		// The last extension of the stored name is cut off, so a stored file named IMG_1.jpg.bin
		// comes back as createdPath/IMG_1.jpg. The name needs at least one dot.
		String newPath=createdPath+"/"+ oldFile.getName().substring(0, oldFile.getName().lastIndexOf("."));  
		File newFile = new File(newPath);

		Intent mediaScanIntent;
		// renameTo cannot cross mount points, so a failed rename falls back to copying the bytes.
		// A failed copy leaves the photo, its row and the lists as they were.
		if (oldFile.renameTo(newFile)) {
			MediaItem restoredItem = new MediaItem(item.getId(),newPath);
			photoList.remove(item);
			hiddenPhotos.remove(item);
			dbHelper.deletePhoto(item.getId());
			unhidden.add(restoredItem);
			// A successful rename leaves nothing at the old path, so this check normally finds no
			// file.
			if (oldFile.exists()) {
				oldFile.delete();
			}
		} 
		else {
			try {
				copyFile(oldFile, newFile);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			MediaItem restoredItem = new MediaItem(item.getId(),newPath);
			photoList.remove(item);
			hiddenPhotos.remove(item);
			dbHelper.deletePhoto(item.getId());
			// After a copy the source still exists, so this delete removes the stored copy.
			if (oldFile.exists()) {
				oldFile.delete();
			}
			unhidden.add(restoredItem);
		}

		// KitKat and later get a scan request for the single file. Older versions get a
		// media-mounted broadcast with the file's URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			mediaScanIntent.setData(Uri.fromFile(newFile));
		} else {
			mediaScanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(newFile));
		}
		sendBroadcast(mediaScanIntent);
	}



	/**
	 * Restores each photo in the list one after another on the calling thread while a
	 * non-cancellable progress dialog is shown, then rebinds the adapter. Each photo goes to the
	 * parent folder of its recorded original path. If that path is empty or the literal "%$", the
	 * photo goes to the app folder on external storage instead.
	 */
	private synchronized void unhidePhotos( ArrayList<MediaItem> tempList) {

		ArrayList<MediaItem> sendList = new ArrayList<MediaItem>();
		ArrayList<MediaItem> temporaryPhotoList = new ArrayList<MediaItem>();
		sendList.addAll(tempList);
		// Reset on every call, so unhidden holds only the photos restored in this batch.
		unhidden = new ArrayList<MediaItem>();
		int photoCount = sendList.size();
		totalCount = photoCount;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Unhide Photos... ");
		progressDialog.setCancelable(false);
		progressDialog.show();
		for (int i = 0; i < sendList.size(); i++) {
			long id = sendList.get(i).getId();
			String temporaryPath = sendList.get(i).getPath();
			String oldPath = sendList.get(i).getOldPath();
			String folderLocation = "";
			if( oldPath.equals("%$") || oldPath.equals(""))
			{
				folderLocation = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+AppConfig.appFolderName;

				// mkdir creates only the last folder level. movePhoto then calls createDirectory,
				// which uses mkdirs.
				if(!new File(folderLocation).exists()) {
					new File(folderLocation).mkdir();
				}
				movePhoto(folderLocation,sendList.get(i));
			}
			else
			{
				// A photo is restored beside its original location, so an old path of /a/b/c.jpg
				// gives the folder /a/b.
				folderLocation =new File(oldPath).getParent();
				movePhoto(folderLocation,sendList.get(i));
			}
		}

		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}

		// The count is the number of selected photos.
		Toast.makeText(getApplicationContext(), " "+ totalCount +"  Photos unhide", Toast.LENGTH_SHORT).show();

		// movePhoto has already removed each restored item from photoList, so the grid shows only
		// the photos still stored.
		adapter.setItems(photoList);
	}

	/**
	 * Copies the source into the target in 1 KB chunks. Any failure to open, read or write
	 * propagates as an IOException, and the finally block closes both streams.
	 */
	private boolean copyFile( File sourceLocation, File targetLocation ) throws IOException
	{

		// Equal paths return at once, because opening the target for writing would empty the
		// source before it is read.
		if(sourceLocation.getAbsolutePath().toString().equals(targetLocation.getAbsolutePath().toString()))
		{
			return true;
		}

		InputStream in = new FileInputStream(sourceLocation);
		OutputStream out = null;
		try {
			out = new FileOutputStream(targetLocation);

			// Copy the bits from input stream to output stream
			byte[] buf = new byte[1024];
			int len;
			// read returns -1 at end of file, and a read of 0 bytes also ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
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

	/**
	 * Opens the tapped photo in ImageSlidingActivity with request code 11. position indexes
	 * photoList, so that list must stay in the order the adapter shows.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedPhoto=photoList.get(position);
			if (selectedPhoto != null) {

				Intent intent = new Intent(PrivatePhoto.this, ImageSlidingActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("arrylist", selectedPhoto);
				intent.putExtra("type",0);
				intent.putExtra("status",1);
				startActivityForResult(intent, 11);
			}
		}
	}

	private void setupChoiceMode() {

		// A long press starts a contextual action mode, and MultiChoiceListener tracks the checked
		// photos while it runs.
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		// The constructor registers the listener on the grid, so the instance does not need to be
		// kept.
		new MultiChoiceListener(gridView, this);
	}

	public class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {

		private final GridView gridView;
		private final Context context;
		private ArrayList<MediaItem> selectedPhotos;

		public MultiChoiceListener(GridView gridView, Context context) {
			this.gridView = gridView;
			this.context = context;
			this.gridView.setMultiChoiceModeListener(this);
		}

		/**
		 * Both actions copy the selection before calling mode.finish(), because finishing triggers
		 * onDestroyActionMode, which clears selectedPhotos.
		 */
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			ArrayList<MediaItem> sendList = new ArrayList<MediaItem>();
			switch (item.getItemId()) 
			{

			case R.id.item_unhide:
			{
				sendList.addAll(selectedPhotos);
				mode.finish();
				unhidePhotos(sendList);
				return true;
			}

			case R.id.item_delete:
			{
				sendList.addAll(selectedPhotos);
				mode.finish();
				new AlertDialog.Builder(context)
				.setTitle(R.string.dlg_del_title)
				.setMessage(R.string.dlg_del_photo_content)
				.setPositiveButton(R.string.btn_ok, new DeleteClickListener(sendList))
				.setNegativeButton(R.string.btn_cancel, new CancelClickListener()).create().show();
				return true;
			}
			default:
				return false;
			}
		}

		/**
		 * Each action mode starts with an empty selection and hides the hide action from the
		 * shared menu.
		 */
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			selectedPhotos = new ArrayList<MediaItem>();
			if (selectedPhotos != null) {
				selectedPhotos.clear();
			}
			mode.getMenuInflater().inflate(R.menu.item_menu, menu);
			MenuItem hideMenuItem = menu.findItem(R.id.item_hide);
			hideMenuItem.setVisible(false);
			return true;
		}

		public void onDestroyActionMode(ActionMode mode) {
			selectedPhotos.clear();
		}

		/**
		 * i is a grid position used to index photoList. The title is the checked count, e.g. "3",
		 * and both switch branches produce the same text.
		 */
		public void onItemCheckedStateChanged(ActionMode mode, int i, long id,
				boolean selected) {
			final int checkedCount = gridView.getCheckedItemCount();

			if (selected) {
				selectedPhotos.add(photoList.get(i));
			} else {
				selectedPhotos.remove(photoList.get(i));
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

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return true;
		}
	}

	class DeleteClickListener implements
	DialogInterface.OnClickListener {
		private final ArrayList<MediaItem> photos;

		DeleteClickListener(ArrayList<MediaItem> photos) {
			this.photos = photos;
		}

		/**
		 * A photo leaves the lists only when both the file delete and the database delete succeed,
		 * and the adapter is refreshed after each removal. This reuses the activity's
		 * selectedPhoto field, so after the loop it holds the last photo processed.
		 */
		public void onClick(DialogInterface dialog, int id) {

			for (int i = 0; i < photos.size(); i++) {
				selectedPhoto = photos.get(i);
				if (selectedPhoto != null) {
					if (new File(selectedPhoto.getPath()).delete() && dbHelper.deletePhoto(selectedPhoto.getId()) > 0) {
						hiddenPhotos.remove(selectedPhoto);
						photoList.remove(selectedPhoto);
						dbHelper.deletePhoto(selectedPhoto.getId());
						adapter.refresh();
					}
				}
			}
		}
	}

	class CancelClickListener implements
	DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int id) { }
	}

	/**
	 * onPreExecute shows the spinner, doInBackground delegates to loadPhotos off the UI thread,
	 * and onPostExecute hands the result to onLoadFinished on the UI thread.
	 */
	public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {

		protected Void loadPhotos(Void... params) {

			// photoList is cleared in place while hiddenPhotos is replaced, so both start empty
			// and then receive the same MediaItem for each row.
			photoList.clear();
			hiddenPhotos = new ArrayList<MediaItem>();
			Cursor photoCursor = dbHelper.queryPhotos();
			startManagingCursor(photoCursor);
			if (photoCursor != null) {
				// Column indexes are looked up once. Each row's newpath becomes the item's path
				// and oldpath its original location.
				int idColumnIndex = photoCursor.getColumnIndex("_id");
				int oldPathColumnIndex = photoCursor.getColumnIndex("oldpath");
				int newPathColumnIndex = photoCursor.getColumnIndex("newpath");

				while (photoCursor.moveToNext()) {
					long id = photoCursor.getLong(idColumnIndex);
					String image = photoCursor.getString(newPathColumnIndex);
					String oldPathImage = photoCursor.getString(oldPathColumnIndex);
					MediaItem m = new MediaItem(id, image);
					m.setOldPath(oldPathImage);
					hiddenPhotos.add(m);
					photoList.add(m);

				}
			}
			return null;
		}

		/**
		 * The adapter is created here from hiddenPhotos, so adapter stays null until the first
		 * load finishes.
		 */
		protected void onLoadFinished(Void result) 
		{
			super.onPostExecute(result);
			loadingBar.setVisibility(View.GONE); // Hide progress
			adapter = new PhotoGridAdapter(getApplicationContext(), 0, hiddenPhotos); // Add items now
			gridView.setAdapter(adapter);
			checkHaveImage();
			// Clearing this lets the next onResume rebind normally.
			ignoreResume = false;
		}

		protected Void doInBackground(Void... params) {
			return loadPhotos(params);
		}

		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}
		protected void onPreExecute() {
			super.onPreExecute();
			loadingBar.setVisibility(View.VISIBLE); // Show progress
		}

	}

	/**
	 * The empty state is decided by photoList. The adapter count is only logged.
	 */
	private void checkHaveImage() {
		DebugLog.log("PrivatePublic", "checkHaveImage, count: " + adapter.getCount());
		if (photoList.size() == 0) {
			showNoImages();
		} else {
			hideNoImages();
		}
	}

	/**
	 * The empty-state layout is inflated into the root view the first time it is needed. Later
	 * calls only toggle its visibility.
	 */
	private void showNoImages() {
		if (noImagesView == null) {
			getLayoutInflater().inflate(R.layout.gallerypicker_no_images, (ViewGroup) findViewById(R.id.root));
			noImagesView = findViewById(R.id.no_images);
		}
		noImagesView.setVisibility(View.VISIBLE);
	}

	private void hideNoImages() {
		if (noImagesView != null) {
			noImagesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the folder along with any missing parents. An existing directory or a failed mkdirs
	 * is only logged, and the caller carries on either way.
	 */
	public void createDirectory(String folderName) {

		File folder = new File(folderName);
		if (folder.exists() && folder.isDirectory()) {
			Log.e("is directory", "true");
		} else {
			try{
				if (folder.mkdirs()) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory is not created");
				}
			}catch(Exception e)
			{
				e.printStackTrace();  
			} }
	}

	/**
	 * Only RESULT_OK results are handled. For request 11, any OK result sets ignoreResume so the
	 * following onResume keeps the list changed here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK)
		{
			// A null "data" folder extra dismisses any progress dialog and rebinds the grid. A
			// non-null folder is only logged.
			if (requestCode == requestFolder)
			{
				String folderLocation = data.getExtras().getString("data");
				if(folderLocation!=null)
				{
					Log.i("folderLocation",folderLocation);
				}
				else
				{
					if(progressDialog!=null)
					{
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
					adapter.setItems(photoList);
				}
			} else if (requestCode == 11)
			{
				// A true "return" extra means the viewer took the opened photo out of the grid. It
				// is removed from photoList through selectedPhoto, and any returned item becomes
				// the only entry in unhidden.
				boolean check =data.getBooleanExtra("return",false);
				if(check)
				{
					if(data.getSerializableExtra("array")!=null)
					{
						unhidden = new ArrayList<MediaItem>();
						MediaItem returnedItem = (MediaItem) data.getSerializableExtra("array");
						unhidden.add(returnedItem);
					}
					MediaItem openedItem=(MediaItem) data.getSerializableExtra("data");
					photoList.remove(selectedPhoto);
					adapter.setItems(photoList);
					checkHaveImage();
				}
				ignoreResume = true;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the unhide progress dialog is showing.
		if(progressDialog!=null && progressDialog.isShowing())
		{
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.log("PrivatePublic", "onCreate");

		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.grid);
		dbHelper = new SecretDbAdapter(this);
		// Opened here and closed in onDestroy. The loader, the deletes and the moves all use this
		// one connection.
		dbHelper.open();
		pathCreator = new UniqueFilePathCreator(this, dbHelper);
		app = (PandoraApp) getApplicationContext();
		setupGrid();
		setupChoiceMode();
		// The grid layout is shared with the video screens; only the photo screens show this button.
		View slideshowButton = findViewById(R.id.btn_slideshow);
		slideshowButton.setVisibility(View.VISIBLE);
		slideshowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PrivatePhoto.this, Slideshow.class).putExtra("from", "PrivatePublic"));
			}
		});
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		loadTask = new LoadPhotosTask();
		// The grid starts with no adapter, and onLoadFinished sets one when the load completes.
		loadTask.execute();

		AdView mAdView2 = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdView2.loadAd(adRequest2);

		// The update check runs on a separate thread rather than the UI thread.
		Thread updateCheckerThread = new Thread(new UpdateChecker(this, this.getPackageName()));
		updateCheckerThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DebugLog.log("PrivatePublic", "onDestroy");
		// The adapter exists only once the load has finished.
		if (adapter != null) {
			refreshAdapter();
		}
		adapter = null;
		// Detaching the adapter releases the grid's reference to it.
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

		// Skipped until the first load has finished, since adapter is null before then.
		if (loadTask.getStatus().equals(AsyncTask.Status.FINISHED))
		{
			if (!ignoreResume)
			{

				// Photos hidden on the public tab are appended to photoList, and the shared list
				// is emptied so each is added once.
				if(PublicPhoto.hiddenItems!=null && PublicPhoto.hiddenItems.size()>0)
				{
					photoList.addAll(PublicPhoto.hiddenItems);
					PublicPhoto.hiddenItems.clear();
				}
				adapter.setItems(photoList);
				checkHaveImage();
			}
			ignoreResume = false;
		}

		// The shared list is also emptied when the merge above was skipped, so those items are not
		// merged on a later resume.
		if(PublicPhoto.hiddenItems!=null && PublicPhoto.hiddenItems.size()>0)
		{
			PublicPhoto.hiddenItems.clear();
		}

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

}
