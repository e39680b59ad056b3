// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    private VideoOptions videoOptions;

    public static class Builder {

        private VideoOptions videoOptions;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            NativeAdOptions options = new NativeAdOptions();
            // Only video options are carried, and nothing shown ever reads them.
            options.videoOptions = videoOptions;
            return options;
        }
    }
}
