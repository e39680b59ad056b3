// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.formats;

public abstract class b extends NativeAd {

    public abstract static class b_2 extends NativeAd.Image {
    }
}
