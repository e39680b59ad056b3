// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

/** Ad, as the obfuscated ad classes implement it. */
public interface b extends Ad {

    /** loadAd */
    void a();

    /** destroy */
    void b();
}
