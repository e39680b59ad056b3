// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** Ad size in dp; 0 fills the parent. */
public enum g {
    INTERSTITIAL(0, 0);

    final int width;
    final int height;

    g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
