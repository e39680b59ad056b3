// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void a() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    /** Every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL), posted on the main looper. */
    static final int ERROR_CODE_NO_FILL = 3;
}
