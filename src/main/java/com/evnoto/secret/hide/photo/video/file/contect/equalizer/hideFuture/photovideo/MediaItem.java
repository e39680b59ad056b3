/*
 * A serializable holder for a media entry's id and current path, plus an older path that is an
 * empty string, not null, until setOldPath is called.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import java.io.Serializable;

public class MediaItem implements Serializable {

    private long id;
    private String path;
    private String oldPath = "";

    public MediaItem(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getOldPath() {
        return oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }
}
