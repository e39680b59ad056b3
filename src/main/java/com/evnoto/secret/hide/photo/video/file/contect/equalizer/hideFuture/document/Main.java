/*
 * Browses external storage in a public tab and lists a private folder in a second tab, moving
 * checked entries between the two by renaming them and recording each hidden file's original path
 * through SecretDbAdapter. The mode field selects the active tab, and back navigation, the
 * hide/unhide button, the refresh after delete and opening an item all branch on it. openFolder
 * and refreshPrivateList each rebuild the shared items list and bind a new FileListAdapter to it.
 * The listeners then read items by list position through its "checked", "path", "name" and "type"
 * keys. hideFile and moveFile raise counters that the hide/unhide listener reads after its loop to
 * choose a toast.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

public class Main extends Activity {
	private View privateView;
	private View publicView;
	/**
	 * Root of the public tab; breadcrumbs stop at it, and back presses at or above it count toward
	 * exiting.
	 */
	static final String storagePath = Environment.getExternalStorageDirectory().getPath();
	static final String separator = File.separator;
	private FileLister fileLister;
	private FileListAdapter fileListAdapter;
	private LinearLayout locationLayout;
	private LinearLayout pasteLayout;
	/**
	 * Armed by the first back press at the storage root and cleared when back moves up a folder; a
	 * second press at the root while armed finishes the activity.
	 */
	private boolean exitPending = false;
	private AdView adView;
	/**
	 * True while the private tab shows a subfolder the user opened; goBack then climbs parents
	 * instead of leaving the tab.
	 */
	private boolean inSavedSubfolder = false;
	/**
	 * Raised by hideFile for each hidden entry; the hide listener resets it before its loop.
	 */
	private int hiddenCount = 0;
	/**
	 * One-shot list position consumed by the next openFolder, which resets it to 0.
	 */
	private int scrollToRestore = 0;
	/**
	 * First visible row of the public list, saved when switching to the private tab and restored
	 * when switching back.
	 */
	private int savedScroll = 0;
	private int selectedIndex = -1;
	private String lastPrivatePath = "";
	private String unusedPath = "";
	private String savedSubfolderPath = "";
	// 3 = public file browser, 4 = private (hidden) files
	private int mode = 0;

	private LinearLayout privateLayout;
	private LinearLayout publicLayout;
	private boolean showHidden;
	private File privateDir;
	private Boolean pendingFlag = false;
	private Button backButton;
	private TextView publicLabel;
	private TextView privateLabel;
	private ImageButton hideButton;
	private ImageButton deleteButton;
	private ListView folderList;
	Comparator<HashMap<String, Object>> itemComparator;
	/**
	 * Rows currently bound to folderList; list positions in the click listeners index straight
	 * into it, so it is replaced only together with the adapter.
	 */
	private LinkedList<HashMap<String, Object>> items;
	private int unhiddenCount = 0;
	private String currentPath = "";

	private SharedPreferences prefs;

	/**
	 * Public folder to reopen when leaving the private tab.
	 */
	private String lastPublicPath = storagePath;
	/**
	 * Maps breadcrumb depth to folder, with 0 as the current folder; each breadcrumb button's id
	 * is its key.
	 */
	private HashMap<Integer, File> breadcrumbPath;

	/**
	 * Has an empty body; onCreate calls it before preferences are loaded.
	 */
	public void resetState() {

	}

	/**
	 * Records openPath as currentPath, redraws the breadcrumbs, lists the folder with the
	 * show-hidden preference, sorts with itemComparator and binds a fresh adapter to items.
	 */
	public void openFolder(String openPath) {

		this.fileLister = new FileLister(openPath);

		this.currentPath = openPath;

		// paint breadcrumbs
		buildBreadcrumbs(openPath);

		items = fileLister.listFiles(true,
				prefs.getBoolean("opt_showhiddenfiles", false));
		Collections.sort(items, itemComparator);

		fileListAdapter = new FileListAdapter(this, items);

		folderList.setAdapter(fileListAdapter);

		// If a tab switch set scrollToRestore to 12, row 12 opens at the top; resetting to 0 makes
		// later opens start at the first row.
		folderList.setSelectionFromTop(scrollToRestore, 0);

		scrollToRestore = 0;
	}

	/**
	 * Renames source onto dest, creating missing parent folders. If dest already exists, a dialog
	 * asks before replacing. A successful plain rename raises unhiddenCount and deletes the
	 * database row whose path equals dest, which for an unhide is the original location recorded
	 * at hide time.
	 */
	public void moveFile(String source, String dest) {
		final File sourceFile = new File(source);
		final File destFile = new File(dest);

		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}

		if (destFile.exists()) {
			// The dialog does not block, so the Ok or Cancel work runs when the user answers,
			// after the caller has moved on.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(destFile.getName() + " "
					+ StringResources.getString("exits.youwantreplace"));
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							unhiddenCount++;

							// Removes the existing target, including a whole directory tree, so
							// the rename has a free name.
							deleteRecursive(destFile);
							boolean moved = sourceFile.renameTo(destFile);
							SecretDbAdapter dbAdapter = new SecretDbAdapter(
									Main.this);
							dbAdapter.open();
							if (moved && dbAdapter != null) {
								dbAdapter.deletePrivate("path",
										new String[] { destFile.getPath() });
							}
							dbAdapter.close();
							refreshPrivateList();
						}
					});
			builder.setNegativeButton(
					StringResources.getString("cancel"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							refreshPrivateList();
						}

					});
			builder.show();

		} else if (sourceFile.renameTo(destFile)) {
			unhiddenCount++;
			SecretDbAdapter dbAdapter = new SecretDbAdapter(this);
			dbAdapter.open();
			if (dbAdapter != null) {
				dbAdapter.deletePrivate("path",
						new String[] { destFile.getPath() });
			}
			dbAdapter.close();
		}
	}

	/**
	 * Depth-first: deletes children before the element itself. Only the element's own delete
	 * result is returned; results for children are ignored.
	 */
	boolean deleteRecursive(File element) {
		if (element.isDirectory()) {
			for (File sub : element.listFiles()) {
				deleteRecursive(sub);
			}
		}
		return element.delete();
	}

	/**
	 * Returns column 1 of the first config row, or an empty string when the config query has no
	 * rows.
	 */
	public String queryLastPath() {
		String path = "";
		SecretDbAdapter dbAdapter = new SecretDbAdapter(this);
		dbAdapter.open();
		Cursor cursor = dbAdapter.queryConfig();
		if (cursor.moveToFirst()) {
			path = cursor.getString(1);
		}
		cursor.close();
		dbAdapter.close();
		return path;
	}

	/**
	 * Clears the button row, walks from folderPath up to the storage root storing each level by
	 * depth, then adds buttons from the outermost folder inward. The root itself gets no button
	 * because btnSDCard already opens it. Example: root /sdcard and folder /sdcard/DCIM/Camera
	 * store 0=Camera folder, 1=DCIM folder, 2=/sdcard, and add buttons DCIM (id 1) then Camera (id
	 * 0). Button height is 48 dp in pixels; at density 2.0 that is 96.5 truncated to 96.
	 */
	public void buildBreadcrumbs(final String folderPath) {
		final HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.scrollView);
		LinearLayout folderLine = (LinearLayout) findViewById(R.id.layoutButtons);
		folderLine.removeAllViews();

		// Posted so the scroll runs after the new buttons are laid out and the row has its final
		// width.
		scroller.post(new Runnable() {
			public void run() {
				scroller.fullScroll(View.FOCUS_RIGHT);
			}
		});

		// convert dp to px
		final int buttonHeight = (int) (getApplicationContext().getResources()
				.getDisplayMetrics().density * 48.0F + 0.5F);

		this.breadcrumbPath = new HashMap<Integer, File>();
		ImageButton home = (ImageButton) findViewById(R.id.btnSDCard);
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openFolder(storagePath);
			}
		});

		File path = new File(folderPath);
		int breadCrumbCount = 0;
		while (true) {
			this.breadcrumbPath.put(breadCrumbCount, path);
			breadCrumbCount++;
			// The length test also ends the walk for a folder no deeper than the root, such as
			// "/", so the loop never steps above it.
			if (path.getPath().equals(storagePath)
					|| path.getPath().length() <= storagePath.length()) {
				break;
			}
			path = path.getParentFile();
		}

		for (int i = this.breadcrumbPath.size() - 1; i > -1; i--) {
			if (this.breadcrumbPath.get(i).getPath().equals(storagePath)) {
				continue;
			}

			final Button button = new Button(this);
			button.setText(this.breadcrumbPath.get(i).getName());
			// Stores the depth key so the click handler can look the folder up in breadcrumbPath.
			button.setId(i);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openFolder(breadcrumbPath.get(button.getId()).getPath());
				}
			});
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(

			LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight);

			folderLine.addView(button, param);
		}
	}

	/**
	 * In the private tab, steps up out of an opened subfolder, or otherwise switches back to the
	 * public tab at lastPublicPath and savedScroll. In the public tab, steps up one folder unless
	 * already at or above the storage root, where it runs the press-twice-to-exit logic.
	 */
	public void goBack() {
		String gotoPath = "";
		File currentFile = new File(this.currentPath);
		if (mode == 4) {

			if (inSavedSubfolder) {
				String parentPath = currentFile.getParent();
				// Leaving the subfolder first opened from the private list means its parent is the
				// private list level, so the flag drops.
				if (currentFile.getPath().equals(savedSubfolderPath)) {
					inSavedSubfolder = false;
				}
				openFolder(parentPath);
			} else {
				scrollToRestore = savedScroll;

				publicLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_background_light));
				privateLayout.setBackgroundColor(getResources().getColor(
						R.color.tab_background_dark));
				publicLabel.setTextColor(getResources().getColor(R.color.white));
				privateLabel.setTextColor(getResources().getColor(
						R.color.default_text_color));

				mode = 3;

				locationLayout.setVisibility(View.VISIBLE);

				openFolder(lastPublicPath);

				hideButton.setImageResource(R.drawable.hidden);
			}
			return;
		} else {

			if (currentFile.getPath().equals(storagePath)
					|| currentFile.getPath().length() <= storagePath.length()) {

				if (this.exitPending) {
					finish();
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							StringResources.getString("pressagainexit"),
							Toast.LENGTH_LONG);
					toast.show();
					this.exitPending = true;
				}
				return;

			}

			this.exitPending = false;
			gotoPath = currentFile.getParent();
		}
		openFolder(gotoPath);
	}

	/**
	 * Renames source into privateDir, asking first if the target name is taken. After a rename it
	 * inserts a row with the hidden name and the original full path, unless a row with that
	 * original path already exists, so unhiding can later find the original location by name.
	 */
	public void hideFile(String source) {

		final File sourceFile = new File(source);
		// The hidden copy lives in privateDir under the original name plus
		// AppConfig.hiddenFileExtension.
		final File dest = new File(privateDir, sourceFile.getName()
				+ AppConfig.hiddenFileExtension);
		if (!privateDir.exists()) {
			privateDir.mkdirs();
		}
		if (dest.exists()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(dest.getName() + " "
					+ StringResources.getString("exits.youwantreplace"));
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							hiddenCount++;

							deleteRecursive(dest);

							boolean moved = sourceFile.renameTo(dest);

							SecretDbAdapter dbAdapter = new SecretDbAdapter(
									Main.this);
							dbAdapter.open();
							if (dbAdapter != null) {
								String[] pathFilter = { sourceFile.getPath() };
								Cursor cursor = dbAdapter.queryPrivate(
										"path",
										pathFilter);
								// Inserts only when the rename succeeded and no row already holds
								// this original path, so hiding the same path twice keeps one row.
								if (moved && !cursor.moveToFirst()) {
									ContentValues values = new ContentValues();
									values.putNull("idprivate");
									values.put("name",
											dest.getName());
									values.put("path",
											sourceFile.getPath());
									dbAdapter
											.insertPrivate(
													dest.getName(),
													sourceFile.getPath());
								}
								cursor.close();
								dbAdapter.close();
							}
							// Refreshes here because the dialog answer arrives after the caller's
							// own refresh has already run.
							openFolder(currentPath);
						}
					});
			builder.setNegativeButton(
					StringResources.getString("cancel"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							openFolder(currentPath);
						}

					});
			builder.show();
		} else if (sourceFile.renameTo(dest)) {
			hiddenCount++;
			SecretDbAdapter dbAdapter = new SecretDbAdapter(this);
			dbAdapter.open();
			if (dbAdapter != null) {
				String[] pathFilter = { sourceFile.getPath() };
				Cursor cursor = dbAdapter.queryPrivate(
						"path", pathFilter);
				if (!cursor.moveToFirst()) {
					ContentValues values = new ContentValues();
					values.putNull("idprivate");
					values.put("name", dest.getName());
					values.put("path",
							sourceFile.getPath());
					dbAdapter.insertPrivate(dest.getName(), sourceFile.getPath());
				}
				cursor.close();
				dbAdapter.close();
			}
		}
	}

	/**
	 * Lists privateDir and gives each row an "origin": the path stored for its name in column 2,
	 * or, when there is no row or the stored value is the literal "%$", the storage root plus the
	 * name with its last dot suffix removed. Example: name clip.mp4.x with no row gives
	 * storagePath/clip.mp4.
	 */
	public void refreshPrivateList() {
		fileLister = new FileLister(privateDir.getPath());
		// The list now shows the top of the private folder, so no opened subfolder is in effect.
		inSavedSubfolder = false;

		items = fileLister.listFiles(true,
				prefs.getBoolean("opt_showhiddenfiles", false));

		SecretDbAdapter dbAdapter = new SecretDbAdapter(this);
		dbAdapter.open();
		Cursor cursor;
		for (int i = 0; i < items.size(); i++) {
			String[] nameFilter = { items.get(i).get("name")
					.toString() };

			cursor = dbAdapter.queryPrivate("name",
					nameFilter);
			if (!cursor.moveToFirst()
					|| cursor.getString(2).equals("%$")) {
				items.get(i)
						.put("origin",
								storagePath
										+ separator
										+ items.get(i)
												.get("name")
												.toString()
												.substring(
														0,
														items.get(i)
																.get("name")
																.toString()
																.lastIndexOf(
																		".")));
			} else {
				items.get(i).put("origin",
						cursor.getString(2));
			}
			cursor.close();
			// Files take their extension from the name with the last suffix removed, so clip.mp4.x
			// is typed by FileLister.getExtension("clip.mp4").
			if (items.get(i).get("type").equals("file")) {
				items.get(i)
						.put("extension",
								FileLister.getExtension(items
										.get(i)
										.get("name")
										.toString()
										.substring(
												0,
												items.get(i)
														.get("name")
														.toString()
														.lastIndexOf("."))));
			}
		}
		Collections.sort(items, itemComparator);
		fileListAdapter = new FileListAdapter(this, items);
		folderList.setAdapter(fileListAdapter);
		// Always starts at the top; scrollToRestore is not used here.
		folderList.setSelectionFromTop(0, 0);
		dbAdapter.close();
	}

	/**
	 * Before KitKat broadcasts a media-mounted intent for the whole storage; from KitKat on asks
	 * MediaScannerConnection to scan the storage root path. Any exception is caught and dropped,
	 * so a failed scan leaves no trace.
	 */
	public void scanMedia() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			} else {
				MediaScannerConnection
						.scanFile(this,
								new String[] { Environment
										.getExternalStorageDirectory()
										.toString() }, null,
								new MediaScannerConnection.OnScanCompletedListener() {

									@Override
									public void onScanCompleted(String path,
											Uri uri) {
									}
								});
			}
		} catch (Exception e) {
			// nothing..
		}

	}

	@Override
	public void onBackPressed() {
		this.goBack();
	}

	/**
	 * Sets mode to the public tab before anything else, looks up views, loads preferences, wires
	 * listeners and opens the storage root.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mode = 3;
		super.onCreate(savedInstanceState);

		this.lastPrivatePath = this.queryLastPath();

		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must follow requestWindowFeature, which Android rejects once content has been set, and
		// must precede every findViewById below.
		setContentView(R.layout.main);

		locationLayout = (LinearLayout) findViewById(R.id.linearLocation);

		// Fixed folder under external storage that holds every hidden entry.
		privateDir = new File(Environment.getExternalStorageDirectory(),
				"TechSystem/private/data");

		publicLabel = (TextView) findViewById(R.id.txtPublic);
		publicLabel.setText(StringResources.getString("public"));

		privateLabel = (TextView) findViewById(R.id.txtPrivate);
		privateLabel.setText(StringResources.getString("private"));

		publicView = findViewById(R.id.viewPublic);
		privateView = findViewById(R.id.viewPrivate);

		publicLabel.setTextColor(getResources().getColor(R.color.white));
		privateLabel.setTextColor(getResources().getColor(
				R.color.default_text_color));

		pasteLayout = (LinearLayout) findViewById(R.id.linearPaste);

		publicLayout = (LinearLayout) findViewById(R.id.linearPublic);
		publicLayout.setOnClickListener(new PublicTabClickListener());

		privateLayout = (LinearLayout) findViewById(R.id.linearPrivate);
		privateLayout.setOnClickListener(new PrivateTabClickListener());

		resetState();

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Snapshot compared in onResume to notice a changed preference.
		showHidden = prefs.getBoolean("opt_showhiddenfiles", false);

		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener());

		hideButton = (ImageButton) findViewById(R.id.btnDo);
		hideButton.setImageResource(R.drawable.hidden);
		hideButton.setOnClickListener(new HideOrUnhideClickListener());

		deleteButton = (ImageButton) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(new DeleteClickListener());

		itemComparator = new ItemComparator();
		
		folderList = (ListView) findViewById(R.id.lstFolder);
		folderList.setOnItemClickListener(new ItemClickListener());
		folderList.setOnItemLongClickListener(new ConsumeLongClickListener());
		registerForContextMenu(folderList);

		// Needs prefs, itemComparator and folderList, which are all assigned above.
		openFolder(storagePath);

		// The ad view is shown only after an ad loads and hidden when loading fails.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Reopens the current folder only when the show-hidden preference differs from the last
	 * snapshot, for instance after returning from a settings screen.
	 */
	@Override
	protected void onResume() {

		if (this.showHidden != prefs.getBoolean("opt_showhiddenfiles", false)) {
			this.showHidden = prefs.getBoolean("opt_showhiddenfiles", false);
			this.openFolder(this.currentPath);
		}

		super.onResume();

	}

	/**
	 * Returning true marks the long press handled, so the ListView does not go on to open the
	 * context menu registered in onCreate.
	 */
	class ConsumeLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			return true;
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			final HashMap<String, Object> item = items.get(position);
			if (item.get("type").equals("directory")) {
				if (mode == 4 && !inSavedSubfolder) {
					savedSubfolderPath = item.get("path")
							.toString();
					inSavedSubfolder = true;
				}

				openFolder(item.get("path").toString());
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = null;

					if (mode == 3) {
						uri = Uri.fromFile(new File(item.get(
								"path").toString()));
					} else {
						uri = Uri.fromFile(new File(item
								.get("path")
								.toString()
								.substring(
										0,
										item.get("path")
												.toString().lastIndexOf("."))));
					}

					String extension = MimeTypeMap.getFileExtensionFromUrl(uri
							.toString());

					File file = new File(item.get("path")
							.toString());
					MimeTypeMap mime = MimeTypeMap.getSingleton();
					String type = mime
							.getMimeTypeFromExtension(extension.toLowerCase());
					if (type == null) {
						type = "*/*";
					}
					intent.setDataAndType(Uri.fromFile(file), type);
					startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "No app can open this file", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sorts by type string followed by name, both lower-cased, so every "directory" row comes
	 * before every "file" row and names within a group ignore case: "directoryPics" sorts before
	 * "fileapple" because 'd' precedes 'f'.
	 */
	class ItemComparator implements Comparator {
		public int compare(Object a, Object b) {
			return compareItems((HashMap<String, Object>) a,
					(HashMap<String, Object>) b);
		}

		public int compareItems(HashMap<String, Object> a,
				HashMap<String, Object> b) {
			String sa = (a.get("type") + "" + a.get(
					"name")).toLowerCase();
			String sb = (b.get("type") + "" + b.get(
					"name")).toLowerCase();
			return sa.compareTo(sb);
		}
	}

	/**
	 * Shows the confirmation dialog only when at least one row is checked.
	 */
	class DeleteClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			boolean anyChecked = false;
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).get("checked")
						.equals(true)) {
					anyChecked = true;
				}
			}
			if (anyChecked) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
				builder.setMessage(StringResources.getString("areyousuredelete")
						+ "?");
				builder.setPositiveButton("Ok", new ConfirmDeleteListener());
				builder.setNegativeButton(
						StringResources.getString("cancel"),
						new CancelDeleteListener());
				builder.show();

			} else {
				// Nothing selected to delete.
			}
		}

		// Click callbacks

		class CancelDeleteListener implements
				DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}

		/**
		 * Deletes each checked path recursively. The loop leaves i equal to items.size(), so the
		 * rescan, the refresh of the active tab and the toast run whenever the list has any rows.
		 */
		class ConfirmDeleteListener implements
				DialogInterface.OnClickListener {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				int i;
				for (i = 0; i < items.size(); i++) {

					if (items.get(i).get("checked")
							.equals(true)) {
						deleteRecursive(new File(items.get(i)
								.get("path").toString()));
					}
				}
				if (i > 0) {
					scanMedia();
					if (mode == 3) {
						openFolder(currentPath);
					}
					if (mode == 4) {
						refreshPrivateList();
					}
					Toast toast = Toast
							.makeText(getApplicationContext(), "Deleted File(s) " , Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}

	}

	/**
	 * In the public tab, hides each checked path, then toasts, rescans and reopens the folder. In
	 * the private tab, looks up each checked name and moves the file back to its stored original
	 * path, or to the storage root when no usable path is stored, then toasts, rescans and
	 * relists.
	 */
	class HideOrUnhideClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (mode == 3) {
				hiddenCount = 0;
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).get("checked")
							.equals(true)) {
						hideFile(items.get(i).get("path")
								.toString());
					}
				}
				// Counts only entries moved during the loop; replacements confirmed later in a
				// dialog add to it after this check.
				if (hiddenCount > 0) {
					if (hiddenCount == 1) {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								StringResources.getString("filehidden"),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								StringResources.getString("fileshidden"),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					scanMedia();
					openFolder(currentPath);
				}
			}
			if (mode == 4) {
				unhiddenCount = 0;
				SecretDbAdapter dbAdapter = new SecretDbAdapter(Main.this);
				dbAdapter.open();
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i).get("checked")
							.equals(true)) {
						if (dbAdapter != null) {
							String[] nameFilter = { items.get(i)
									.get("name").toString() };
							Cursor cursor = dbAdapter.queryPrivate(
									"name",
									nameFilter);
							// A missing row or the literal "%$" in column 2 means no stored origin
							// is used for this entry.
							if (!cursor.moveToFirst()
									|| cursor.getString(2).equals("%$")) {
								
								String name = items.get(i)
										.get("name")
										.toString();
								// Without a stored origin, the file goes back to the storage root.
								// The hiding suffix is dropped only when the name's extension, with its
								// dot, equals AppConfig.hiddenFileExtension.
								if (("." + FileLister.getExtension(name)).equals(AppConfig.hiddenFileExtension)) {
									name = name.substring(0,
											name.lastIndexOf("."));
									Log.d(getClass().getSimpleName(), "ENTRO" + name);
								}

								moveFile(items.get(i)
										.get("path")
										.toString(), Main.storagePath + "/"
										+ name);
							} else {
								moveFile(
										items.get(i)
												.get("path")
												.toString(),
										cursor.getString(2));
							}
							cursor.close();
						}

					}
				}
				if (unhiddenCount > 0) {
					if (unhiddenCount == 1) {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								StringResources.getString("fileunhidden"),
								Toast.LENGTH_SHORT);
						toast.show();
					} else {
						Toast toast = Toast.makeText(
								getApplicationContext(),
								StringResources.getString("filesunhidden"),
								Toast.LENGTH_SHORT);
						toast.show();
					}
					scanMedia();
					refreshPrivateList();
				}
				dbAdapter.close();
			}
		}
	}

	/**
	 * Gives the on-screen back button the same behaviour as the system back key.
	 */
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			goBack();
		}

	}

	/**
	 * Saves the public folder and scroll position only when leaving the public tab, so tapping the
	 * private tab again keeps them. Then recolours the tabs, sets mode 4, hides the location bar,
	 * lists privateDir and switches the button icon.
	 */
	class PrivateTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			if (mode == 3) {
				lastPublicPath = currentPath;
				savedScroll = folderList.getFirstVisiblePosition();
			}

			publicLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_background_dark));
			privateLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_background_light));
			publicLabel.setTextColor(getResources().getColor(
					R.color.default_text_color));
			privateLabel.setTextColor(getResources().getColor(R.color.white));

			mode = 4;
			
			locationLayout.setVisibility(
		View.GONE);

			refreshPrivateList();

			hideButton.setImageResource(R.drawable.hidden_on);
		}
	}

	/**
	 * Restores the saved scroll, recolours the tabs and shows the location bar. Coming from the
	 * private tab it reopens lastPublicPath; already in the public tab it reloads currentPath.
	 */
	class PublicTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			scrollToRestore = savedScroll;

			publicLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_background_light));
			privateLayout.setBackgroundColor(getResources().getColor(
					R.color.tab_background_dark));
			publicLabel.setTextColor(getResources().getColor(R.color.white));
			privateLabel.setTextColor(getResources().getColor(
					R.color.default_text_color));

			locationLayout.setVisibility(View.VISIBLE);

			if (mode == 4) {
				openFolder(lastPublicPath);
			} else {
				openFolder(currentPath);
			}

			// Assigned after the check above so that check still sees the tab being left.
			mode = 3;

			hideButton.setImageResource(R.drawable.hidden);
		}

	}
}
