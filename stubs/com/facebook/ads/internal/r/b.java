// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** Placement type */
public enum b {
    BANNER,
    INTERSTITIAL
}
