// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.b;

import android.view.View;

import com.facebook.ads.internal.r.c;

/** Listener of the ad controller. */
public class f {

    /** clicked */
    public void a() {
    }

    /** banner view ready */
    public void a(View view) {
    }

    /** loaded */
    public void a(a adapter) {
    }

    public void a(c error) {
    }

    /** impression */
    public void b() {
    }

    /** interstitial displayed */
    public void c() {
    }

    /** interstitial dismissed */
    public void d() {
    }
}
