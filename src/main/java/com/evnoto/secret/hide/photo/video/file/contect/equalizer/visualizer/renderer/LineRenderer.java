/*
 * Turns each pair of neighbouring waveform samples into one line segment, spreads the segments
 * across the view width and draws them all with one drawLines call. The points array is reused
 * while the sample count stays the same. With colour cycling, the hue of the shared Paint itself
 * advances by one degree per frame.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the waveform as a line through the middle of the view. With cycleColor the hue moves on a
 * little with every frame.
 */
public class LineRenderer extends Renderer {
    private boolean cycleColor;
    private float[] points;
    private float[] hsv = new float[3];

    public LineRenderer(Paint paint, boolean cycleColor) {
        super(paint);
        this.cycleColor = cycleColor;
    }

    @Override
    public void render(Canvas canvas, byte[] waveform, byte[] fft, Rect rect) {
        if (waveform == null || waveform.length < 2) return;
        if (cycleColor) {
            Color.colorToHSV(paint.getColor(), hsv);
            // Wraps at 360, so hue 359 becomes 0.
            hsv[0] = (hsv[0] + 1) % 360;
            paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()), hsv));
        }
        // Each segment takes four floats (x0, y0, x1, y1); 1024 samples give 1023 segments and
        // 4092 floats.
        if (points == null || points.length != (waveform.length - 1) * 4) {
            points = new float[(waveform.length - 1) * 4];
        }
        // Samples are unsigned 8-bit, 128 being silence.
        float mid = rect.top + rect.height() / 2f;
        for (int i = 0; i < waveform.length - 1; i++) {
            points[i * 4] = rect.left + rect.width() * i / (float) (waveform.length - 1);
            // Example: sample 255 lands 127/128 of the half-height below mid, near the bottom
            // edge, because y grows downward. Sample 0 lands on the top edge.
            points[i * 4 + 1] = mid + ((waveform[i] & 0xff) - 128) * (rect.height() / 2f) / 128;
            points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (waveform.length - 1);
            points[i * 4 + 3] = mid + ((waveform[i + 1] & 0xff) - 128) * (rect.height() / 2f) / 128;
        }
        canvas.drawLines(points, paint);
    }
}
