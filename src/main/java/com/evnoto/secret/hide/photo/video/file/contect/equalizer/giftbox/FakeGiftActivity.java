/*
 * Animates a gift image, then takes one of two paths. With a network up, it loads a full-screen
 * interstitial ad, and the ad listener finishes the activity when the ad loads, fails or closes.
 * With no network, it opens NoneGiftActivity once the animation ends. On Lollipop and newer the
 * YoYo library plays the animation; if building it throws, the XML blink animation is used
 * instead.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.giftbox;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

public class FakeGiftActivity extends Activity {

    Animation scanAnimation;
    ImageView giftImage;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only checks that an active network exists, not that it is connected.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_gift);

        giftImage = (ImageView) findViewById(R.id.imgTreasureFakeGift);
        // A one-element array lets the anonymous callback update a count held in a final local.
        final int[] endCalls = {0};

        if (isNetworkAvailable()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // This online animation has no end callback, so what happens next depends on
                    // the ad listener alone.
                    YoYo.with(Techniques.Tada)
                            .duration(2500)
                            .repeat(6)
                            .playOn(giftImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    giftImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scanning_blink));
                }
            } else {
                giftImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scanning_blink));
            }
            // The ad is requested after the animation starts, so the gift keeps animating while
            // the ad loads.
            interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_ADMOB));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdCallback());

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    YoYo.with(Techniques.Tada)
                            .duration(2500)
                            .repeat(3)
                            .onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    endCalls[0]++;
                                    // onEnd comes once, after all repeats: move on at the first call.
                                    if (endCalls[0] == 1) {
                                        openNoneGift();
                                    }
                                }
                            })
                            .playOn(giftImage);
                } catch (Exception e) {
                    e.printStackTrace();
                    scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_blink_2);
                    // ScanEndListener and FallbackEndListener behave alike: both open
                    // NoneGiftActivity when the blink animation ends.
                    scanAnimation.setAnimationListener(new ScanEndListener());
                    giftImage.startAnimation(scanAnimation);
                }

            } else {
                scanAnimation = AnimationUtils.loadAnimation(this, R.anim.scanning_blink_2);
                scanAnimation.setAnimationListener(new FallbackEndListener());
                giftImage.startAnimation(scanAnimation);
            }

        }

    }

    void openNoneGift() {
        // Starting the next screen and then finishing this one means Back does not return to the
        // gift.
        startActivity(new Intent(this, NoneGiftActivity.class));
        finish();
    }

    /**
     * Assigned only on the online path. AdCallback reads it, and that callback is registered only
     * on that path.
     */
    private InterstitialAd interstitialAd;

    class FallbackEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            openNoneGift();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class ScanEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            openNoneGift();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    class AdCallback extends AdListener {
        @Override
        public void a() {
            super.a();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // A failed load ends the screen with nothing further shown.
            finish();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            finish();
            interstitialAd.show();
            giftImage.setVisibility(View.GONE);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            finish();
        }

        @Override
        public void d() {
            super.d();
        }

        @Override
        public void e() {
            super.e();
            finish();
        }

        @Override
        public void f() {
            super.f();
        }
    }
}
