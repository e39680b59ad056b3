// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

import android.content.Context;

public class AdLoader extends b_2 {

    AdLoader(AdListener listener) {
        super(listener);
    }

    public static class Builder extends b_2.a {

        public Builder(Context context, String adUnitId) {
            super(context, adUnitId);
        }
    }
}
