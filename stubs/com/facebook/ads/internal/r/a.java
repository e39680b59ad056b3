// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads.internal.r;

/** AdErrorType */
public enum a {
    NO_FILL(1001, "No fill"),
    NO_ADAPTER_ON_LOAD(1002, "No adapter on load"),
    LOAD_CALLED_WHILE_SHOWING_INTERSTITIAL(1003, "Load called while showing interstitial");

    private final int code;
    private final String message;

    a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
