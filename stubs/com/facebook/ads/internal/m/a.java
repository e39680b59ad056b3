// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.m;

import android.content.Context;

/** Settings */
public class a {

    /** Whether the debug overlay is on: the stand-in has no such setting. */
    public static boolean b(Context context) {
        return false;
    }
}
