// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.formats;

import java.util.List;

/** NativeContentAd */
public abstract class g extends NativeAd {

    public abstract CharSequence b();

    public abstract List<b.b_2> c();

    public abstract CharSequence d();

    public abstract b.b_2 e();

    public abstract CharSequence f();

    public abstract CharSequence g();

    public interface a {
        void a(g ad);
    }
}
