package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import android.content.Context;
import android.media.MediaScannerConnection;

public class AppConfig {

    /**
     * Folders relative to the external storage root. privateDir is the folder where
     * document.Main keeps hidden files.
     */
    public static final String appFolderName = "SecretVault";
    public static final String photoDir = "/TechSystem/private/photo";
    public static final String videoDir = "/TechSystem/private/video";
    public static final String privateDir = "/TechSystem/private/data";
    public static final String pandoraPhotoDir = "/Pandora/photo";
    public static final String pandoraVideoDir = "/Pandora/video";

    /**
     * Appended to a hidden file's name. Removers cut from the last dot, so it holds one dot only.
     */
    public static final String hiddenFileExtension = ".vlt";

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
