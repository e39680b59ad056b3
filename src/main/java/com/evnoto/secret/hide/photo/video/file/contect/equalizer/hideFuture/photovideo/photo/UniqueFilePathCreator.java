package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.content.Context;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.AppConfig;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.PandoraApp;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.SecretDbAdapter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.StorageDirectories;

import java.io.File;

public class UniqueFilePathCreator {

    private Context context;
    private PandoraApp app;
    private SecretDbAdapter vault;

    public UniqueFilePathCreator(Context context, SecretDbAdapter vault) {
        this.context = context;
        app = (PandoraApp) this.context.getApplicationContext();
        this.vault = vault;
    }

    /**
     * The path ends with AppConfig.hiddenFileExtension after the original file name. On a clash it
     * becomes "<millis>-<name>", and it is tried again until no such file exists. Only a path is
     * returned; no file is created.
     */
    public String createUniquePath(final String oldPath) {
        final String secretPath = StorageDirectories.getBasePath();
        final File oldFile = new File(oldPath);
        final StringBuilder sb = new StringBuilder(256);
        sb.append(secretPath).append(AppConfig.photoDir).append(File.separator).append(oldFile.getName()).append(AppConfig.hiddenFileExtension);
        File newFile = new File(sb.toString());
        // Prefix the name with a timestamp until no file with that path exists
        while (newFile.exists()) {
            sb.delete(0, sb.length());
            sb.append(secretPath).append(AppConfig.photoDir).append(File.separator).append(System.currentTimeMillis()).append("-").append(oldFile.getName()).append(AppConfig.hiddenFileExtension);
            newFile = new File(sb.toString());
        }
        return sb.toString();
    }

}
