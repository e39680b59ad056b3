/*
 * Static helpers that read and write values in a single private preferences file named
 * "Pandora.prop", reached through any Context. The getters return the given default when a key is
 * absent. putBoolean writes synchronously with commit and returns whether the write succeeded.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences getPreferences(Context context) {
    	return context.getSharedPreferences("Pandora.prop", Context.MODE_PRIVATE);
    }
	 
	public static String getString(Context context, String key, String defValue) {
	    return getPreferences(context).getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
	    return getPreferences(context).getBoolean(key, defValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
	    SharedPreferences.Editor edit = getPreferences(context).edit();
	    edit.putBoolean(key, value);
	    return edit.commit();
	} 

}
