// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/** Ad size helpers */
public class i {

    public static h a(g size) {
        return new h(size.width, size.height);
    }

    /** The whole screen, in dp. */
    public static h a(DisplayMetrics metrics) {
        return new h(Math.round(metrics.widthPixels / metrics.density),
                Math.round(metrics.heightPixels / metrics.density));
    }

    /** Lays the view out at the size, in pixels. */
    public static void a(DisplayMetrics metrics, View view, g size) {
        int width = size.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size.width * metrics.density);
        int height = size.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size.height * metrics.density);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }
}
