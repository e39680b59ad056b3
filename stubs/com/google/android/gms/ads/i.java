// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class i extends VideoController {

    public abstract static class a extends VideoController.VideoLifecycleCallbacks {
    }
}
