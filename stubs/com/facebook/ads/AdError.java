// Stand-in for Facebook Audience Network: serves no ads (see README).
package com.facebook.ads;

public class AdError extends d {

    public AdError(int code, String message) {
        super(code, message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
