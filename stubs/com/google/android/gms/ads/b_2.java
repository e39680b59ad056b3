// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class b_2 {

    private final AdListener listener;

    b_2(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(AdListener.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void a(c_2 request) {
        loadAd(request);
    }

    public static class a {

        private AdListener listener;

        public a(Context context, String adUnitId) {
        }

        public a forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public a forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public a withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public a a(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public a withAdListener(AdListener listener) {
            return a(listener);
        }

        public AdLoader a() {
            return new AdLoader(listener);
        }

        public AdLoader build() {
            return a();
        }
    }
}
