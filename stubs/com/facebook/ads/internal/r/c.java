// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** An error with its type. */
public class c {

    private final a type;
    private final String message;

    public c(a type, String message) {
        this.type = type;
        this.message = message;
    }

    public a a() {
        return type;
    }

    public String b() {
        return message;
    }
}
