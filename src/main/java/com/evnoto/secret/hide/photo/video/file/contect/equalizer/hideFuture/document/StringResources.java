/*
 * Keeps a fixed table of English UI texts under short keys, filled once when the class loads. A
 * lookup with no entry returns the key itself, so an unknown key such as "ok" comes back as "ok"
 * rather than null.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.document;

import java.util.HashMap;

public class StringResources {
	private static final HashMap<String, String> strings = new HashMap<String, String>();

	static {
		strings.put("exits.youwantreplace", "already exists. Do you want to replace it?");
		strings.put("cancel", "Cancel");
		strings.put("pressagainexit", "Press back again to exit");
		strings.put("public", "Public");
		strings.put("private", "Private");
		strings.put("areyousuredelete", "Are you sure you want to delete the selected files");
		strings.put("filehidden", "File hidden");
		strings.put("fileshidden", "Files hidden");
		strings.put("fileunhidden", "File unhidden");
		strings.put("filesunhidden", "Files unhidden");
	}

	/**
	 * Returns the text for key, or the key itself when there is none.
	 */
	public static String getString(String key) {
		String text = strings.get(key);
		return text != null ? text : key;
	}
}
