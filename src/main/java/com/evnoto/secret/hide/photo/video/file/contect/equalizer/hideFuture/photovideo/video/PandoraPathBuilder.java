/*
 * Builds a destination path in the vault's video folder under external storage for a file that is
 * being moved. The path keeps the original file name and adds the hidden extension. A collision is
 * avoided by adding a timestamp prefix and checking the disk again.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video;

import android.content.Context;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.StorageDirectories;

import java.io.File;

public class PandoraPathBuilder {

    private Context context;
    private SecretDbAdapter vault;

    public PandoraPathBuilder(Context context, SecretDbAdapter vault) {
        this.context = context;
        this.vault = vault;
    }

    /**
     * The video folder path of the file's name plus AppConfig.hiddenFileExtension, prefixed with
     * "<millis>-" while a file with that path exists. No file is created.
     */
    public String uniquePandoraPath(final String oldPath) {
        // Example: oldPath "/sdcard/DCIM/a.mp4" gives "<root>/TechSystem/private/video/a.mp4.vlt".
        // If that file exists, the result becomes
        // "<root>/TechSystem/private/video/<millis>-a.mp4.vlt".
        final String folder = StorageDirectories.getBasePath() + AppConfig.videoDir + File.separator;
        final String name = new File(oldPath).getName() + AppConfig.hiddenFileExtension;
        String newPath = folder + name;
        // Loops until a free name is found. Within a single millisecond the candidate stays the
        // same, so the loop repeats until the clock moves on.
        while (new File(newPath).exists()) {
            newPath = folder + System.currentTimeMillis() + "-" + name;
        }
        return newPath;
    }

}
