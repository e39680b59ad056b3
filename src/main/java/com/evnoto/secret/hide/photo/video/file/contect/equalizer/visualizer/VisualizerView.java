/*
 * Attaches an Android Visualizer to a MediaPlayer's audio session and stores the latest waveform
 * and FFT byte arrays from its capture callbacks. It then invalidates itself, so onDraw hands both
 * arrays and the view bounds to each Renderer. Either array is null until its first capture after
 * link arrives, so renderers must handle null. Nothing is captured until link is called.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.renderer.Renderer;

import java.util.ArrayList;

/**
 * Captures the waveform and FFT of a player's audio session and has each added renderer draw
 * them, in the order they were added.
 */
public class VisualizerView extends View {
    // The largest capture size the platform visualizer takes.
    private static final int CAPTURE_SIZE = 1024;

    /**
     * Renderers draw in list order, so later ones paint over earlier ones.
     */
    private ArrayList<Renderer> renderers = new ArrayList<>();
    private Visualizer visualizer;
    private byte[] waveform;
    private byte[] fft;
    private Rect rect = new Rect();

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
    }

    /**
     * Attaches to the player's audio session, dropping the capture of any earlier player.
     */
    public void link(MediaPlayer player) {
        // Releases the previous capture so only one Visualizer feeds this view.
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        // Clears the old data so the new session does not draw stale frames.
        waveform = null;
        fft = null;
        visualizer = new Visualizer(player.getAudioSessionId());
        visualizer.setCaptureSize(CAPTURE_SIZE);
        // The two true flags request both waveform and FFT callbacks, delivered at half the
        // platform's maximum capture rate.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                waveform = bytes;
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                fft = bytes;
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        // Capture starts only once the visualizer is enabled. The capture size has to be set while
        // it is still disabled.
        visualizer.setEnabled(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Rect is reused for every frame, so drawing allocates nothing here.
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            renderer.render(canvas, waveform, fft, rect);
        }
    }
}
