// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.s.a;

import android.view.View;

/** Names that mark the ad's views (tags). */
public enum i {
    INTERNAL_AD_CHOICES_ICON;

    public static void a(View view, i name) {
        view.setTag(name.name());
    }
}
