/*
 * A thin wrapper that sends a message to the Android debug log under the given tag.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import android.util.Log;

public class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
