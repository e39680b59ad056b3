// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** Size of the ad envelope in dp. */
public class h {

    final int width;
    final int height;

    h(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
