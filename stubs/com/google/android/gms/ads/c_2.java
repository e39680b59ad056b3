// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class c_2 {

    public static class a {

        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return a();
        }
    }
}
