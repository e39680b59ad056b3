// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.b;

public class h {

    /** initialize */
    public static void a(Context context, String appId) {
    }

    /** getRewardedVideoAdInstance */
    public static b a(Context context) {
        return new b();
    }
}
