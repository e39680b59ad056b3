package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.bruce.videocontrollerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * A SurfaceView that sizes itself to the video's aspect ratio inside its container.
 */
public class ResizeSurfaceView extends SurfaceView {

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The largest size with the video's aspect ratio that fits the container, e.g. a 1920x1080
     * video in a 1080x1920 container gets 1080x607.
     */
    public void adjustSize(int containerWidth, int containerHeight, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if ((long) videoWidth * containerHeight > (long) containerWidth * videoHeight) {
            params.width = containerWidth;
            params.height = (int) ((long) containerWidth * videoHeight / videoWidth);
        } else {
            params.width = (int) ((long) containerHeight * videoWidth / videoHeight);
            params.height = containerHeight;
        }
        setLayoutParams(params);
    }
}
