package com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the FFT as vertical bars, one for every "divisions" bytes, hanging from the top edge or
 * standing on the bottom edge.
 */
public class BarRenderer extends Renderer {
    // Loudest possible bin: 10 * log10(128^2 + 128^2)
    private static final float MAX_DB = 45f;

    private int divisions;
    private boolean top;

    public BarRenderer(Paint paint, int divisions, boolean top) {
        super(paint);
        this.divisions = divisions;
        this.top = top;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (fft == null) return;
        // Bytes 2k and 2k+1 are the real and imaginary parts of bin k.
        for (int i = 0; i * divisions + 1 < fft.length; i++) {
            int k = i * divisions;
            float magnitude = fft[k] * fft[k] + fft[k + 1] * fft[k + 1];
            float db = magnitude > 0 ? (float) (10 * Math.log10(magnitude)) : 0;
            float height = Math.min(rect.height(), rect.height() * db / MAX_DB);
            float x = rect.left + rect.width() * k / (float) fft.length;
            if (top) {
                canvas.drawLine(x, rect.top, x, rect.top + height, paint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, paint);
            }
        }
    }
}
