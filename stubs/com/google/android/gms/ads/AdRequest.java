// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class AdRequest extends c_2 {

    public static class Builder extends c_2.a {
    }
}
