// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

import com.facebook.ads.internal.r.c;

/** AdError */
public class d {

    /** Shown while nothing was loaded. */
    public static final d e = new d(2001, "Ad not loaded");

    private final int code;
    private final String message;

    public d(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static d a(c error) {
        return new d(error.a().a(), error.b());
    }

    String getMessage() {
        return message;
    }
}
