/*
 * A RelativeLayout that hosts a banner ad for one placement id. The constructor rejects a null
 * size or g.b and stores the display metrics and the size's c() value. It then creates an a_2
 * controller whose callback object swaps each delivered view into this layout and forwards events
 * to the listener f_3. When m.a.b(context) returns true, that callback also attaches a long-click
 * overlay. a() starts loading, onWindowVisibilityChanged forwards visibility to the controller,
 * and b() releases the controller and clears the view and listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.view.b.a;

public class h extends RelativeLayout implements b
{
    private static final com.facebook.ads.internal.r.f a_4 = com.facebook.ads.internal.r.f.ADS;
    private final String placementId;
    private final com.facebook.ads.internal.r.g c;
    private final DisplayMetrics b_3;
    private e f_3;
    private com.facebook.ads.internal.a_2 e;
    private View g_3;
    private com.facebook.ads.internal.view.b.c h_3;
    /**
     * Records that the first load was issued, so later calls to a(String) go through e.b instead
     * of e.a. Being volatile makes the flag visible across threads.
     */
    private volatile boolean loadRequested;

    public h(Context context, final String placementId, g adSize)
    {
        super(context);
        // A null size or g.b fails fast with IllegalArgumentException before any field is set.
        if ((adSize == null) || (adSize == g.b)) {
            throw new IllegalArgumentException("adSize");
        }
        this.b_3 = getContext().getResources().getDisplayMetrics();
        this.c = adSize.c();
        this.placementId = placementId;
        com.facebook.ads.internal.r.h envelopeAdSize = com.facebook.ads.internal.r.i.a(this.c);
        this.e = new com.facebook.ads.internal.a_2(context, placementId, envelopeAdSize, com.facebook.ads.internal.r.b.BANNER, adSize.c(), a_4, 1, false);
        this.e.a(new com.facebook.ads.internal.b.f()
        {
            public void a()
            {
                // Each callback checks f_3 because a listener may never have been set, or b() may
                // have cleared it.
                if (h.this.f_3 != null)
                    h.this.f_3.b(h.this);
            }

            public void a(View view)
            {
                if (view == null) {
                    throw new IllegalStateException("Cannot present null view");
                }
                h.this.g_3 = view;
                // removeAllViews before addView keeps at most one child, so each delivered view
                // replaces the previous one.
                h.this.removeAllViews();
                h.this.addView(h.this.g_3);
                // Only views of type view.b.a are resized with the metrics and size; other views
                // are added as they are.
                if ((h.this.g_3 instanceof a)) {
                    com.facebook.ads.internal.r.i.a(h.this.b_3, h.this.g_3, h.this.c);
                }
                if (h.this.f_3 != null) {
                    h.this.f_3.a(h.this);
                }
                if (com.facebook.ads.internal.m.a.b(h.this.getContext()))
                {
                    // debug overlay, toggled by a long click on the ad view
                    h.this.h_3 = new com.facebook.ads.internal.view.b.c();
                    h.this.h_3.a(placementId);
                    h.this.h_3.b(h.this.getContext().getPackageName());
                    if (h.this.e.a() != null) {
                        h.this.h_3.a(h.this.e.a().a());
                    }
                    if ((h.this.g_3 instanceof a)) {
                        h.this.h_3.a(((a)h.this.g_3).getViewabilityChecker());
                    }
                    h.this.g_3.setOnLongClickListener(new OnLongClickListener()
                    {
                        public boolean onLongClick(View longClickedView)
                        {
                            // Bounds are refreshed on every long click, so the overlay matches the
                            // view's current size.
                            h.this.h_3.setBounds(0, 0, h.this.g_3.getWidth(), h.this.g_3.getHeight());
                            h.this.h_3.a(!h.this.h_3.a());
                            return true;
                        }
                    });
                    h.this.g_3.getOverlay().add(h.this.h_3);
                }
            }

            public void a(com.facebook.ads.internal.b.a ad)
            {
                // This callback calls the controller's b() at once, unless b() on this view has
                // already cleared the controller.
                if (h.this.e != null)
                    h.this.e.b();
            }

            public void a(com.facebook.ads.internal.r.c error)
            {
                if (h.this.f_3 != null)
                    h.this.f_3.a(h.this, d.a(error));
            }

            public void b()
            {
                if (h.this.f_3 != null)
                    h.this.f_3.c(h.this);
            }
        });
    }

    public void a()
    {
        a(null);
    }

    public void b()
    {
        // The controller gets b(true) and the field is nulled, so later visibility changes find no
        // controller.
        if (e != null) {
            e.b(true);
            e = null;
        }
        // The overlay is removed only if it was created and the same check used at creation still
        // passes.
        if ((h_3 != null) && (com.facebook.ads.internal.m.a.b(getContext()))) {
            h_3.b();
            g_3.getOverlay().remove(h_3);
        }
        removeAllViews();
        g_3 = null;
        f_3 = null;
    }

    public String getPlacementId()
    {
        return placementId;
    }

    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, the current ad view is resized with the stored metrics and
        // size.
        if (g_3 != null)
            com.facebook.ads.internal.r.i.a(b_3, g_3, c);
    }

    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        // After b() the controller is null, so visibility changes are ignored.
        if (e == null)
            return;
        // 0 is View.VISIBLE and 8 is View.GONE; View.INVISIBLE (4) changes nothing.
        if (visibility == 0)
        {
            e.e();
            return;
        }

        if (visibility != 8)
            return;

        e.d();
    }

    public void setAdListener(e adListener) {
        f_3 = adListener;
    }

    private void a(String payload)
    {
        // The first call loads through e.a and sets the flag only after it returns; any later call
        // uses e.b if the controller still exists.
        if (!loadRequested)
        {
            e.a(payload);
            loadRequested = true;
            return;
        }
        if (e != null) {
            e.b(payload);
        }
    }
}
