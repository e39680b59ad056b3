// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

/** CacheFlag */
public enum i {
    NONE
}
