// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.s.d;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.internal.r.d;

/** Error log */
public class a {

    public static void a(d error, Context context) {
        Log.w("AudienceNetwork", error.a() + ": " + error.b());
    }
}
