// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

/**
 * Unlike Google's class, nothing here reads startMuted back.
 */
public class VideoOptions {

    private boolean startMuted = true;

    public static class Builder {

        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            VideoOptions options = new VideoOptions();
            options.startMuted = startMuted;
            return options;
        }
    }
}
