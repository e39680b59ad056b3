/*
 * Supplies row images: a cached bitmap, an icon for directories and most files, or a thumbnail
 * decoded in the background for jpg and png entries. Decoding runs on a five-thread pool, stores
 * the bitmap into the shared item map, and posts the result to the UI thread. A weak map from each
 * ImageView to the path it was last asked to show lets late results be dropped when a recycled
 * view now belongs to another item.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbnailLoader {
	final int placeholderRes = R.drawable.image;
	LinkedList<HashMap<String, Object>> items = null;
	ExecutorService executor; 
	/**
	 * Synchronized because worker threads read it while the UI thread writes; weak keys let views
	 * no longer referenced elsewhere drop out.
	 */
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	
	public ThumbnailLoader(Context context, LinkedList<HashMap<String, Object>> items){
		executor = Executors.newFixedThreadPool(5);
		this.items = items;
	}
	
	/**
	 * Two passes: the first reads only the dimensions, the second decodes with inSampleSize =
	 * largest side / requiredSize; e.g. 4000x3000 with 60 gives 66, which BitmapFactory rounds
	 * down to 64, about 62 by 47 pixels.
	 */
	public Bitmap decodeSampledBitmap(String path, int requiredSize){
		Bitmap bitmap = null;
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		 // Get decode bounds
		bitmap = BitmapFactory.decodeFile(path, bmpFactoryOptions);
		int imgWidth = bmpFactoryOptions.outWidth;
		int imgHeight = bmpFactoryOptions.outHeight;
		
		// Both stay -1 when the bounds pass cannot read the file, and then the null bitmap from
		// that pass is returned.
		if (imgWidth != -1 && imgHeight != -1) {
			
			int maxDimension = imgWidth;

			if (imgHeight > imgWidth) {
				maxDimension = imgHeight;
			}

			bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inSampleSize = maxDimension / requiredSize; // downsampling factor
			bitmap = BitmapFactory.decodeFile(path, bmpFactoryOptions);
		}
		
		return bitmap;
	}
	
	public void loadThumbnail(int position, ImageView view){
		
		// Recording the path first makes this the latest request for the view, so any earlier task
		// for it is treated as stale.
		imageViews.put(view, items.get(position).get("path").toString());
		
		if (items.get(position).get("bitmap") != null){
			view.setImageBitmap((Bitmap) items.get(position).get("bitmap"));
		} else {
			int icon = -1;
			if (items.get(position).get("type").toString().equals("directory")){
				icon = R.drawable.sdcard;
			}
			else
			{
				String extension = items.get(position).get("extension").toString();
				// Only jpg and png are decoded; gif gets the generic image icon from IconMapper.
				if (extension.equals("jpg") || extension.equals("png")){
					ThumbnailTask imgTask = new ThumbnailTask(new ImageRequest(position, view));
					executor.submit(imgTask);
					// The placeholder shows until the task posts its result.
					view.setImageResource(placeholderRes); // set the placeholder resource first
					return;
				}
				else
				{
					IconMapper iconMapper = new IconMapper();
					icon = iconMapper.getIconResource(extension);
				}
			}
			view.setImageResource(icon);
		}
	}
	
	private class ImageRequest {
		public int position;
		public ImageView view;
		
		public ImageRequest(int position, ImageView view){
			this.position = position;
			this.view = view;
		}
	}
	
	class BitmapUpdater implements Runnable{
		ImageRequest request;
		Bitmap bitmap;
		public BitmapUpdater(Bitmap bitmap, ImageRequest request){
			this.bitmap = bitmap;
			this.request = request;
		}
		
		@Override
		public void run() {
			// Checked again on the UI thread because the row may have been rebound between posting
			// and running.
			if (!isViewReused(request)){
				if (bitmap != null){
					request.view.setImageBitmap(bitmap);
				} else {
					// A failed decode leaves the placeholder.
					request.view.setImageResource(placeholderRes);
				}
			}
		}
	}
	
	class ThumbnailTask implements Runnable{
		ImageRequest request;
		/**
		 * Target edge in pixels passed to decodeSampledBitmap.
		 */
		int size = 60;
		ThumbnailTask(ImageRequest request){
			this.request = request;
		}

		@Override
		public void run() {
			Bitmap bitmap = decodeSampledBitmap(items.get(request.position).get("path").toString(), size);
			// A null result from a failed decode is stored too, but since null counts as missing
			// the next bind queues the decode again.
			if (items.get(request.position).get("bitmap") == null){
				items.get(request.position).put("bitmap", bitmap); // save to the original list object
			}
			if (!isViewReused(request)){ 
				// Relies on the view's context being an Activity to reach its UI thread.
				Activity activity =(Activity)request.view.getContext();
				activity.runOnUiThread(new BitmapUpdater(bitmap, request));
			}
		}
	}
	
	/**
	 * A view counts as reused when it has no recorded path or its recorded path differs from the
	 * item's path at the request's position.
	 */
	boolean isViewReused(ImageRequest request){
		String tag = imageViews.get(request.view); // get path from the request image view
		if (tag == null || !tag.equals(items.get(request.position).get("path").toString())){ // check path of the selected item
			// view reused
			return true;
		} else {
			// view not yet reused
			return false;
		}
	}

}
