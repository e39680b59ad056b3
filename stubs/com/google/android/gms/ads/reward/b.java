// Stand-in for Google Mobile Ads: serves no ads (see README).
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

/** RewardedVideoAd */
public class b {

    private c listener;

    public void a(c listener) {
        this.listener = listener;
    }

    /** loadAd: ends in the listener's failure callback (no fill). */
    public void a(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }

    /** pause */
    public void a(Context context) {
    }

    /** resume */
    public void b(Context context) {
    }

    /** destroy */
    public void c(Context context) {
        listener = null;
    }
}
