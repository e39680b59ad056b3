/*
 * Maps a file extension to the drawable id of its icon: images, archives, office documents, web
 * pages, video, audio, packages and a few single formats, falling back to a generic file icon.
 * ThumbnailLoader uses it for entries it does not decode as thumbnails.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

public class IconMapper {
	IconMapper(){}  // default constructor
	
	public int getIconResource(String extension){
		// -1 marks no match until the end; the checks are separate ifs, but no extension appears
		// in two groups, so at most one sets it.
		int resource = -1; // default = no icon
		
		// Comparisons are exact and case-sensitive, so callers pass lower-case extensions as
		// FileLister.getExtension returns them; "JPG" would fall to the default icon.
		if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") ){
			resource = R.drawable.image;
		}
		
		if (extension.equals("cryx")){
			resource = R.drawable.cryx;
		}
		
		if (extension.equals("pdf")){
			resource = R.drawable.pdf;
		}
		
		if (extension.equals("zip") || extension.equals("rar") || extension.equals("7z") || extension.equals("gz")){
			resource = R.drawable.zip;
		}
		
		if (extension.equals("doc") || extension.equals("docx")){
			resource = R.drawable.word;
		}
		
		if (extension.equals("xls") || extension.equals("xlsx")){
			resource = R.drawable.excel;
		}
		
		if (extension.equals("ppt") || extension.equals("pptx")){
			resource = R.drawable.powerpoint;
		}
		
		if (extension.equals("html") || extension.equals("shtml") || extension.equals("htm") || extension.equals("xhtml")){
			resource = R.drawable.html;
		}
		
		if (extension.equals("avi") || extension.equals("mpg") || extension.equals("mp4") || extension.equals("3gp") || extension.equals("wmv") || extension.equals("flv")){
			resource = R.drawable.video;
		}
		
		if (extension.equals("mp3") || extension.equals("ogg") || extension.equals("flac") || extension.equals("wma")){
			resource = R.drawable.audio;
		}
		
		if (extension.equals("apk")){
			resource = R.drawable.apk;
		}
		
		if (resource == -1){
			resource = R.drawable.file; // default file icon
		}
		
		return resource;
	}

}
