// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class VideoOptions extends j {

    public static class Builder extends j.a {
    }
}
