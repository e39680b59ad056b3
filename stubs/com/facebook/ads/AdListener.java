// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

public interface AdListener {

    /** onAdLoaded */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** onAdClicked */
    void b(Ad ad);

    /** onLoggingImpression */
    void c(Ad ad);
}
