// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

public class j {

    private boolean startMuted = true;

    public static class a {

        private boolean startMuted = true;

        public a a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions a() {
            VideoOptions options = new VideoOptions();
            ((j) options).startMuted = startMuted;
            return options;
        }

        public VideoOptions build() {
            return a();
        }
    }
}
