// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

/** AdListener of the banner */
public interface e {

    /** onAdLoaded */
    void a(b ad);

    /** onError */
    void a(b ad, d error);

    /** onAdClicked */
    void b(b ad);

    /** onLoggingImpression */
    void c(b ad);
}
