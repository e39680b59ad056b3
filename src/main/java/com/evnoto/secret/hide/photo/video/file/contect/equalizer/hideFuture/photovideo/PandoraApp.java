/*
 * An Application object extending EqualizerApplication that owns four MediaItem lists: photos,
 * videos and their hidden counterparts. The lists are created empty along with the application and
 * live as long as it does. Each one can be emptied on its own.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer.EqualizerApplication;

import java.util.ArrayList;

public class PandoraApp extends EqualizerApplication {

    private ArrayList<MediaItem> photos = new ArrayList<>();
    private ArrayList<MediaItem> hiddenPhotos = new ArrayList<>();
    private ArrayList<MediaItem> videos = new ArrayList<>();
    private ArrayList<MediaItem> hiddenVideos = new ArrayList<>();

    public void clearPhotos() {
        photos.clear();
    }

    public void clearHiddenPhotos() {
        hiddenPhotos.clear();
    }

    public void clearVideos() {
        videos.clear();
    }

    public void clearHiddenVideos() {
        hiddenVideos.clear();
    }
}
