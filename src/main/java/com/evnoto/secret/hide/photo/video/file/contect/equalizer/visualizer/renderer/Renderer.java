package com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws one layer of the visualizer from the latest captured waveform and FFT. Either array is
 * null until the first capture arrives.
 */
public abstract class Renderer {
    protected Paint paint;

    protected Renderer(Paint paint) {
        this.paint = paint;
    }

    public abstract void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect);
}
