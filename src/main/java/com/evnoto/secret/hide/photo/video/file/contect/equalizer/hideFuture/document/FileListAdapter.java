/*
 * Binds a shared list of file item maps (the keys built by FileLister.toFileItem) to list rows,
 * showing the name, a size and date or original location line, a checkbox for files, and a
 * thumbnail. Items without a cached bitmap go to a ThumbnailLoader built over the same list, which
 * stores decoded bitmaps back into those maps. Checkbox clicks write the "checked" flag into the
 * item map, so selection lives in the list and not in recycled views.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import java.text.DateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileListAdapter extends BaseAdapter {
	private Context context;
	private CheckBox checkBox;
	private HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	private Map<String, ImageView> imageViews = Collections.synchronizedMap(new WeakHashMap<String, ImageView>());

	private LayoutInflater inflater;
	private DateFormat dateFormat;
	private ThumbnailLoader thumbnailLoader;
	/**
	 * Held by reference and also given to the ThumbnailLoader, so both read and write the same
	 * maps, and changes the caller makes show up in getCount and getView.
	 */
	LinkedList<HashMap<String, Object>> items = null;
	
	public FileListAdapter(Context context, LinkedList<HashMap<String, Object>> items){
		this.context = context;
		dateFormat = android.text.format.DateFormat.getDateFormat(context);
		inflater = LayoutInflater.from(context);
		this.items = items;
		thumbnailLoader = new ThumbnailLoader(context, items);
	}
	
	@Override
	public int getCount() {   
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item map, so callers must index items to
		// reach the data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		
		View v = convertView;
		
		if (v == null){
			// A row is inflated only when no recycled view is offered; a recycled row keeps its
			// old state, so every field below is reset for the current position.
			v = inflater.inflate(R.layout.listfile, null);
		} 
		
		TextView txtName = (TextView) v.findViewById(R.id.txtName);
		TextView txtSize = (TextView) v.findViewById(R.id.txtSize);
		txtSize.setSelected(true);
		checkBox = (CheckBox) v.findViewById(R.id.ckbFile);
		// A new listener is set on each bind so the click updates the current position's map, not
		// the one the recycled row was first built for.
		checkBox.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View clickedView) {
				CheckBox cbox = (CheckBox) clickedView;
				items.get(position).put("checked", cbox.isChecked());
			}
		});
		ImageView imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
		// A bitmap already cached in the map is shown at once; otherwise the loader picks an icon
		// or queues a decode.
		if (items.get(position).get("bitmap") != null){
			imgThumb.setImageBitmap((Bitmap) items.get(position).get("bitmap"));
		} else {
			thumbnailLoader.loadThumbnail(position, imgThumb);
		}
		
		String name = "";
		String size = "";
		// An empty origin marks a plainly browsed entry; a non-empty origin marks a stored entry
		// whose name carries an extra suffix and whose second line shows where it came from.
		if (items.get(position).get("origin").equals("")){
			name = (String) items.get(position).get("name");
			if (items.get(position).get("type").equals("file")){
				txtSize.setVisibility(View.VISIBLE);
				size = items.get(position).get("size").toString() + " , " + dateFormat.format(items.get(position).get("modified"));
			} else {
				txtSize.setVisibility(View.GONE);
			}
		} else {
			// Cuts the name at its last dot, so a stored name "a.jpg.x" shows as "a.jpg".
			name = items.get(position).get("name").toString().substring(0, items.get(position).get("name").toString().lastIndexOf("."));
			txtSize.setVisibility(View.VISIBLE);
			// show the original location relative to the storage root
			Pattern pattern = Pattern.compile(Main.storagePath);
			Matcher m = pattern.matcher(items.get(position).get("origin").toString());
			size = m.replaceAll("SDCARD:");
		}
		txtName.setText(name);
		txtSize.setText(size);
		
		// Directories get no checkbox, so only files can be selected.
		if (items.get(position).get("type").equals("directory")){
			checkBox.setVisibility(View.GONE);
			checkBox.setEnabled(false);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setEnabled(true);
		}
		
		// The cast relies on each item map holding a Boolean under "checked", as toFileItem sets.
		checkBox.setChecked((Boolean) items.get(position).get("checked")); 
		
		return v;
	}
	
	@Override
	public boolean isEnabled(int position) { 
		return true;
	}
}
