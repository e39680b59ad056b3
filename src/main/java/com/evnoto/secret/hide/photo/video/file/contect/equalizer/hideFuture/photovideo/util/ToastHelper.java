/*
 * Static helpers that show a toast from a string resource, either short by default or with a given
 * duration.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	public static void showToast(Context context, int stringResId) {
		showToastWithDuration(context, stringResId, Toast.LENGTH_SHORT);
	}

	public static void showToastWithDuration(Context context, int stringResId,
		int duration) {
        Toast.makeText(context, stringResId, duration).show();
	}

}
