// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

/** InterstitialAdListener */
public interface l extends e {

    /** onInterstitialDisplayed */
    void d(b ad);

    /** onInterstitialDismissed */
    void e(b ad);
}
