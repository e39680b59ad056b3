// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.i;
import com.facebook.ads.internal.r.c;
import com.facebook.ads.internal.r.g;
import com.facebook.ads.internal.r.h;

import java.util.EnumSet;

/** The ad controller: every load ends in the listener's error (no fill), posted on the main looper. */
public class a_2 {

    private com.facebook.ads.internal.b.f listener;

    public a_2(Context context, String placementId, h envelopeSize, com.facebook.ads.internal.r.b type, g size,
            com.facebook.ads.internal.r.f template, int count, boolean fullscreen) {
    }

    public a_2(Context context, String placementId, h envelopeSize, com.facebook.ads.internal.r.b type, g size,
            com.facebook.ads.internal.r.f template, int count, boolean fullscreen, EnumSet<i> requiredMeta) {
    }

    public void a(com.facebook.ads.internal.b.f listener) {
        this.listener = listener;
    }

    /** The loaded adapter: none. */
    public com.facebook.ads.internal.b.a a() {
        return null;
    }

    public void a(String payload) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(new c(com.facebook.ads.internal.r.a.NO_FILL, com.facebook.ads.internal.r.a.NO_FILL.b()));
                }
            }
        });
    }

    /** Loads again. */
    public void b(String payload) {
        a(payload);
    }

    /** Shows the loaded ad: none. */
    public void b() {
    }

    /** Destroys the controller. */
    public void b(boolean clearListener) {
        listener = null;
    }

    public void c() {
        b(true);
    }

    /** pause */
    public void d() {
    }

    /** resume */
    public void e() {
    }
}
