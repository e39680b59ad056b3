// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class VideoController {

    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void a(VideoLifecycleCallbacks callbacks) {
        setVideoLifecycleCallbacks(callbacks);
    }

    /** hasVideoContent */
    public boolean b() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {

        /** onVideoEnd */
        public void d() {
        }
    }
}
