// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.formats;

import java.util.List;

/** NativeAppInstallAd */
public abstract class f extends NativeAppInstallAd {

    public abstract List<b.b_2> c();

    public abstract b.b_2 e();

    public abstract com.google.android.gms.ads.i j();

    public interface a {
        void a(f ad);
    }
}
