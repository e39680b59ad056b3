/*
 * Loads and shows a full-screen ad for one placement id through an a_2 controller, tracking its
 * state with two flags. e is true once an ad has loaded and has not yet been shown. f_3 is true
 * from a successful d() until the controller's d() callback fires. Each permitted load first
 * releases any earlier controller, then builds a new one from the display metrics and routes its
 * callbacks to the listener g_3. d() shows only a loaded ad, and a load while f_3 is set is
 * reported as an error instead of being carried out.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.ads.internal.r.a;

import java.util.EnumSet;

public class j implements b
{
    private static final com.facebook.ads.internal.r.f a_4 = com.facebook.ads.internal.r.f.ADS;

    private final Context b_3;
    private final String c;
    private l g_3;
    private com.facebook.ads.internal.a_2 d_3;
    private boolean e;
    private boolean f_3;

    public j(Context context, String placementId)
    {
        this.b_3 = context;
        this.c = placementId;
    }

    public void a()
    {
        a(EnumSet.of(i.NONE));
    }

    public void a(l adListener)
    {
        g_3 = adListener;
    }

    public boolean c()
    {
        return e;
    }

    public boolean d()
    {
        // Without a loaded ad, the listener receives d.e and false is returned; nothing is shown.
        if (!e) {
            if (g_3 != null)
                g_3.a(this, d.e);
            return false;
        }

        d_3.b();

        // Clearing e stops the same ad from being shown twice, and f_3 blocks new loads until the
        // controller's d() callback.
        f_3 = true;
        e = false;
        return true;
    }

    public void a(EnumSet<i> requiredMeta)
    {
        a(requiredMeta, null);
    }

    public void b()
    {
        if (d_3 != null) {
            d_3.b(true);
            d_3 = null;
        }
    }

    private void a(EnumSet<i> requiredMeta, String payload)
    {
        // e is cleared first, so c() returns false during a reload, even when the load is then
        // refused.
        e = false;
        // A load while f_3 is set logs an error through s.d.a.a and reports
        // LOAD_CALLED_WHILE_SHOWING_INTERSTITIAL to the listener. It then returns without touching
        // the controller.
        if (f_3) {
            com.facebook.ads.internal.s.d.a.a(new com.facebook.ads.internal.r.d(a.NO_ADAPTER_ON_LOAD, "interstitial load called while showing interstitial "), b_3);

            if (g_3 != null) {
                g_3.a(this, new d(a.LOAD_CALLED_WHILE_SHOWING_INTERSTITIAL.a(), a.LOAD_CALLED_WHILE_SHOWING_INTERSTITIAL.b()));
            }

            return;
        }
        // An earlier controller is released with c() before a new one is built.
        if (d_3 != null) {
            d_3.c();
            d_3 = null;
        }
        DisplayMetrics metrics = b_3.getResources().getDisplayMetrics();

        d_3 = new com.facebook.ads.internal.a_2(b_3, c, com.facebook.ads.internal.r.i.a(metrics), com.facebook.ads.internal.r.b.INTERSTITIAL, com.facebook.ads.internal.r.g.INTERSTITIAL, a_4, 1, true, requiredMeta);

        d_3.a(new com.facebook.ads.internal.b.f()
        {
            public void a() {
                if (j.this.g_3 != null)
                    j.this.g_3.b(j.this);
            }

            public void a(View view)
            {
            }

            public void a(com.facebook.ads.internal.b.a ad) {
                // This callback sets e, which d() requires before it will show anything.
                j.this.e = true;

                if (j.this.g_3 != null)
                    j.this.g_3.a(j.this);
            }

            public void a(com.facebook.ads.internal.r.c error)
            {
                if (j.this.g_3 != null)
                    j.this.g_3.a(j.this, d.a(error));
            }

            public void b()
            {
                if (j.this.g_3 != null)
                    j.this.g_3.c(j.this);
            }

            public void c()
            {
                if (j.this.g_3 != null)
                    j.this.g_3.d(j.this);
            }

            public void d()
            {
                // Clearing f_3 and dropping the controller allow the next load to start from
                // scratch.
                j.this.f_3 = false;
                if (j.this.d_3 != null) {
                    j.this.d_3.c();
                    j.this.d_3 = null;
                }

                if (j.this.g_3 != null)
                    j.this.g_3.e(j.this);
            }
        });
        // The callback object is registered before a(payload) starts the load.
        d_3.a(payload);
    }
}
