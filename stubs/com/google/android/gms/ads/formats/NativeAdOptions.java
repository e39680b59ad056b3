// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.formats;

public class NativeAdOptions extends c {

    public static class Builder extends c.a {
    }
}
