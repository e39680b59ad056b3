/*
 * An Application subclass that keeps a static reference to itself. It also holds screen measures
 * for a layout designed at 640x960. initScreenMetrics must run with an Activity before scaleSize
 * is useful, since scale starts at 0 and makes every result 0.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;

public class EqualizerApplication extends Application {

    private static EqualizerApplication instance = null;

    public EqualizerApplication() {
        // Each constructed instance overwrites the static reference, so the one the system creates
        // for the app becomes the shared instance.
        instance = this;
    }

    public static EqualizerApplication getInstance() {
        // A new instance is built here only if no constructor has run yet.
        if (instance == null) {
            synchronized (EqualizerApplication.class) {
                if (instance == null) {
                    instance = new EqualizerApplication();
                }
            }
        }
        return instance;
    }

    /**
     * Helper function log
     *
     * @param tag
     * @param message
     */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public float scale = 0;
    public int frameHeight = 0;
    public int frameWidth = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int screenHeight = 0;
    public int screenWidth = 0;

    public int scaleSize(int size) {
        // Rounds half up: size 10 at scale 1.125 gives 11.25, which becomes 11, while at scale
        // 1.15 it gives 11.5, which becomes 12.
        float scaleSize = size * scale;
        int scaleSizeInt = (int) scaleSize;
        float remain = scaleSize - scaleSizeInt;
        if (remain >= 0.5) {
            scaleSizeInt += 1;
        }
        return scaleSizeInt;
    }

    /**
     * GUI Frame
     */
    private final int BASE_WIDTH = 640;
    private final int BASE_HEIGHT = 960;

    public void initScreenMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Scale comes from the width alone. A 1080-wide screen gives 1.6875 and a frame 1620 high,
        // which can exceed the screen height. Because frameWidth equals screenWidth, offsetX is
        // always 0.
        scale = (float) screenWidth / BASE_WIDTH;
        frameWidth = screenWidth;
        frameHeight = (int) (scale * BASE_HEIGHT);
        offsetX = (screenWidth - frameWidth) / 2;
        offsetY = 0;
        log("Singleton", "InitGUIFrame: frame:" + frameWidth + "x" + frameHeight + " Scale:" + scale);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
