// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** Ad template */
public enum f {
    ADS
}
