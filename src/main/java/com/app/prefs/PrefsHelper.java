/*
 * Thin static wrappers over one private SharedPreferences file. Every call fetches the same named
 * file again, and each put opens an editor, writes one key and commits it before returning.
 */
package com.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

	public static SharedPreferences getPrefs(Context context)
	{
		return context.getSharedPreferences("devstudio.prefs", Context.MODE_PRIVATE);
	}		
	
	public static void putString(Context context, String key, String value)
	{
		SharedPreferences preferences = getPrefs(context);	
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}	
	
	public static void putLong(Context context, String key, long value)
	{
		SharedPreferences preferences = getPrefs(context);	
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public static long getLong(Context context, String key, long defaultLong)
	{
		SharedPreferences preferences = getPrefs(context);
		// The default is returned when the key is absent; UpdateChecker passes -1 to mean that no
		// check has been stored yet.
		return preferences.getLong(key, defaultLong);
	}		
	
}
