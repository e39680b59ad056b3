/*
 * Gives the absolute path of the primary external storage root. getBasePath returns the same value
 * as getBaseDirectory.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import android.os.Environment;

public class StorageDirectories {

    public static String getBaseDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getBasePath() {
        return getBaseDirectory();
    }
}
