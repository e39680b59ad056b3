// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.view.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.Map;

/** Debug overlay: draws what is known about the ad while shown. */
public class c extends Drawable {

    private final Paint paint = new Paint();
    private String placementId;
    private String packageName;
    private Map<String, String> adInfo;
    private b viewabilityChecker;
    private boolean shown;

    public c() {
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);
    }

    public void a(String placementId) {
        this.placementId = placementId;
    }

    public void b(String packageName) {
        this.packageName = packageName;
    }

    public void a(Map<String, String> adInfo) {
        this.adInfo = adInfo;
    }

    public void a(b viewabilityChecker) {
        this.viewabilityChecker = viewabilityChecker;
    }

    public boolean a() {
        return shown;
    }

    public void a(boolean shown) {
        this.shown = shown;
        invalidateSelf();
    }

    /** Stops showing. */
    public void b() {
        a(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        canvas.drawColor(0x99000000);
        String text = placementId + "\n" + packageName + "\n" + adInfo + "\n" + viewabilityChecker;
        float y = paint.getTextSize();
        for (String line : text.split("\n")) {
            canvas.drawText(line, 8, y, paint);
            y += paint.getTextSize() * 1.2f;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
