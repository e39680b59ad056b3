// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class d extends AdSize {

    d(int width, int height) {
        super(width, height);
    }
}
