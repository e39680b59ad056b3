/*
 * Reads one directory into a list of item maps, one per kept entry, with the keys path, bitmap,
 * name, type, size, extension, modified, checked and origin that the adapter and thumbnail loader
 * read. Directories are always kept; files and dot-prefixed entries only when the caller asks for
 * them. Sizes become short human-readable strings here.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

public class FileLister {
	private String path;
	private String separator = "/";
	
	FileLister(){}
	
	FileLister(String path){
		this.path = path;
	}
	
	/**
	 * Thresholds are binary multiples; e.g. 1536 bytes gives round(1.5 * 100) / 100 = 1.5 " KB",
	 * while anything under 1024 keeps the raw byte count with " B".
	 */
	private static String formatSize(long size) {
		    double b = Double.parseDouble( "" + size);

		    // values rounded to two decimals
		    if ( b >= 1073741824.0 ) {
		        return Math.round(b / 1073741824.0 * 100.0) / 100.0 + " GB";
		    }
		    if ( b >= 1048576.0 ) {
		        return Math.round(b / 1048576.0 * 100.0) / 100.0 + " MB";
		    }
		    if ( b < 1024.0 ) {
		        return size + " B";
		    }
		    return Math.round(b / 1024.0 * 100.0) / 100.0 + " KB";
	}
	
	public static String getExtension(String path){
        String ext  = "";
        int i = path.lastIndexOf(".");
        // The pre-increment steps past the dot, so no dot or a trailing dot yields "", and
        // "a.TAR.GZ" yields "gz".
        if (i >= 0 && ++i < path.length()) {
            ext = path.substring(i);
        }
        return ext.toLowerCase();
	}
	
	public static HashMap<String, Object> toFileItem(java.io.File f){
		HashMap<String, Object> item = new HashMap<String, Object>();
		
		String path = f.getPath();
		String name = f.getName();

		String type = "file";
		Object size = 0;
		String extension = "";
		Boolean checked = false;
		String origin = "";
		// Directory names get a trailing "/" and size stays the Integer 0, while files store a
		// formatted String, so "size" holds mixed types.
		if (f.isDirectory()){
			type = "directory";
			size = 0;
			name += "/";
			extension = ""; // no extension
		} else {
			size = formatSize(f.length());
			extension = getExtension(f.getName());
		}
		
		item.put("path", path);
		item.put("bitmap", null);
		item.put("name", name);
		item.put("type", type);
		item.put("size", size);
		item.put("extension", extension);
		item.put("modified", f.lastModified());
		item.put("checked", checked);
		// Origin is always empty here, which FileListAdapter reads as a plainly browsed entry.
		item.put("origin", origin);

		return item;
	}

	public LinkedList<HashMap<String, Object>> listFiles(boolean showFiles, boolean showHidden){
		
		/*
		 * Hidden files begin with '.'
		*/
		
		LinkedList<HashMap<String, Object>> items = new LinkedList<HashMap<String, Object>>();
		
		HashMap<String, Object> item;
		
		java.io.File dir = new java.io.File(path);
		java.io.File fileList[];
		// An unreadable directory or a null listing gives an empty list rather than an error.
		if (dir.canRead() && (fileList = dir.listFiles()) != null){
			for (java.io.File f: fileList){
				String name = f.getName();
				if (!name.substring(0, 1).equals(".") || showHidden){ // hidden files
					item = null;
					// This map only flags whether to keep the entry; it is replaced by the full
					// map from toFileItem.
					if (f.isDirectory()){
						item = new HashMap<String, Object>();
					} else {
						if (showFiles){
							item = new HashMap<String, Object>();
						}
					}
					
					if (item != null){
						item = toFileItem(f);
						items.add(item);
					}
				}
			}
		}
		
		return items;
	}
}
