// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

/** AdSize */
public class g {

    public static final g b = new g(com.facebook.ads.internal.r.g.INTERSTITIAL);

    private final com.facebook.ads.internal.r.g size;

    private g(com.facebook.ads.internal.r.g size) {
        this.size = size;
    }

    public com.facebook.ads.internal.r.g c() {
        return size;
    }
}
