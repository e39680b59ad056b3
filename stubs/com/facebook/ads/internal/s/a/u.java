// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.s.a;

import android.content.res.Resources;

/** Screen metrics */
public class u {

    public static final float b = Resources.getSystem().getDisplayMetrics().density;
}
