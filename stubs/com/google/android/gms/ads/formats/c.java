// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.j;

/** NativeAdOptions */
public class c {

    private j videoOptions;

    public static class a {

        private j videoOptions;

        public a a(j videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public a setVideoOptions(j videoOptions) {
            return a(videoOptions);
        }

        public NativeAdOptions a() {
            NativeAdOptions options = new NativeAdOptions();
            ((c) options).videoOptions = videoOptions;
            return options;
        }

        public NativeAdOptions build() {
            return a();
        }
    }
}
