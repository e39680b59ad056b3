// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** An error that is logged. */
public class d extends c {

    public d(a type, String message) {
        super(type, message);
    }
}
