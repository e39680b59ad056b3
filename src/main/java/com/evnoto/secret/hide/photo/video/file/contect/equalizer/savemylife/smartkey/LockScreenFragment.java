/*
 * Draws a lock-screen page with a random background, a clock and date refreshed every five
 * seconds, shimmering slide-to-unlock text and one ad slot. onViewCreated binds the views and
 * starts the clock loop, then asks for a native ad that may be of the app-install or the content
 * kind. Either kind is inflated, filled and put in place of the slot's contents. If the native
 * request fails, a medium-rectangle banner is requested instead and swapped in once it loads.
 * onDestroy stops the banner, the shimmer and the pending clock callback.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class LockScreenFragment extends Fragment {
    private Runnable timeUpdater;
    private Handler timeHandler;
    private Runnable adRefreshRunnable;
    private Handler adHandler;

    private ShimmerTextView slideToUnlockText;
    private TextView timeText, dateText;
    private RelativeLayout rootLayout;
    private LinearLayout adContainer;

    /**
     * Shows the short weekday and day/month in the device locale, for example "Mon 05/03". The
     * time format below uses 24-hour hours and minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EE dd/MM", Locale.getDefault());
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    private Shimmer shimmerAnimator;
    private com.google.android.gms.ads.AdView bannerAdView;
    private Context appContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lock_screen, container, false);
    }

    @Override
    public void onDestroy() {
        // All teardown steps share one try, so an exception in any step skips the steps after it
        // and is only printed.
        try {
            if (bannerAdView != null)
                bannerAdView.destroy();
            if (shimmerAnimator != null)
                shimmerAnimator.cancel();
            timeHandler.removeCallbacks(timeUpdater);
            adHandler.removeCallbacks(adRefreshRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // If there is no activity the exception is printed and appContext stays null. Ad
            // loading later builds its loader and banner from this context.
            appContext = getActivity().getApplicationContext();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        bindViews(view);
        // Ad setup failures are caught here so that the clock and the views still work without an
        // ad.
        try {
            setupNativeContainer(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindViews(View view) {

        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        // nextInt(3) yields 0, 1 or 2, so each case picks one of the three backgrounds with equal
        // chance.
        switch (new Random().nextInt(3)) {
            case 0:
                rootLayout.setBackgroundResource(R.drawable.ic_lock_screen_1);
                break;
            case 1:
                rootLayout.setBackgroundResource(R.drawable.ic_lock_screen_2);
                break;
            case 2:
                rootLayout.setBackgroundResource(R.drawable.ic_lock_screen_3);
                break;
        }

        timeText = (TextView) view.findViewById(R.id.tvTimeLockScreen);
        dateText = (TextView) view.findViewById(R.id.tvDateLockScreen);
        slideToUnlockText = (ShimmerTextView) view.findViewById(R.id.tvSlideToUnlockLockScreen);
        shimmerAnimator = new Shimmer();
        shimmerAnimator.start(slideToUnlockText);

        timeHandler = new Handler();
        timeUpdater = new TimeUpdateTask();
        // A zero delay runs the first clock update on the next pass of this thread's looper.
        // TimeUpdateTask then reposts itself.
        timeHandler.postDelayed(timeUpdater, 0);
    }

    private void updateClock() {
        // Reads the current moment once, so the time and the date always describe the same
        // instant.
        Date date = Calendar.getInstance().getTime();
        timeText.setText(timeFormat.format(date));
        dateText.setText(dateFormat.format(date));
    }

    /**
     * Updates the clock and then schedules itself again 5000 ms later. The loop ends only when
     * onDestroy removes timeUpdater from timeHandler.
     */
    class TimeUpdateTask implements Runnable {

        @Override
        public void run() {
            updateClock();
            timeHandler.postDelayed(timeUpdater, 5000);
        }
    }

    /*
    ================================ ADS 
     */

    class VideoEventCallback extends VideoController.VideoLifecycleCallbacks {
        @Override
        public void onVideoEnd() {
            super.onVideoEnd();
        }
    }

    /**
     * Registers every asset view with the ad view, fills in the text and icon, and shows either
     * the video media view or the still image. setNativeAd runs last, after all views are
     * registered.
     */
    private void populateInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoEventCallback());

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        final MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        // Resize the media view once it has been laid out
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaView.getHeight() > 0 && mediaView.getHeight() < 200)
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                else
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            }
        }, 500);
        // This logs the height at once, before the delayed resize above has run.
        Log.d("mediaview", "Height: " + mediaView.getHeight());

        final ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // Exactly one of the media view and the image view stays visible. Video ads use the media
        // view, and other ads show their first image.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

            Log.d("mediaview", "is video");
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            Log.d("mediaview", "is image");
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        if (nativeAppInstallAd.getPrice() == null) {
            // INVISIBLE rather than GONE keeps the row's space, so the layout stays the same
            // whether or not a price, store or rating exists.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAppInstallAd);
    }

    class InstallAdLoadListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
            try {
                // The view is inflated with no parent and is attached only after it has been
                // filled. Clearing the container first leaves exactly one ad in the slot.
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.native_gg_ad_app_install, null);

                populateInstallAd(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Works like the install-ad version but has no video branch: the first image is shown only
     * when the list is non-empty, and the logo is hidden without taking space when it is absent.
     */
    private void populateContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(contentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(contentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(contentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(contentAd.getAdvertiser());

        List<NativeAd.Image> images = contentAd.getImages();
        if (images.size() > 0)
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());

        NativeAd.Image logoImage = contentAd.getLogo();
        if (logoImage == null)
            adView.getLogoView().setVisibility(View.INVISIBLE);
        else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(contentAd);
    }

    class ContentAdLoadListener implements NativeContentAd.OnContentAdLoadedListener {

        @Override
        public void onContentAdLoaded(NativeContentAd ad) {
            try {
                // Inflates the content layout and fills it, then replaces whatever is in the slot,
                // whether that is an earlier native ad or a banner.
                NativeContentAdView adView = (NativeContentAdView) getLayoutInflater()
                        .inflate(R.layout.native_gg_ad_content, null);

                populateContentAd(ad, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Falls back to a banner ad when the native ad fails to load
    class BannerFallbackListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Any failure of the native request starts the banner request. Exceptions from that
            // attempt are dropped without logging.
            super.onAdFailedToLoad(errorCode);
            try {
                loadBannerAd();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * One loader asks for both the app-install and the content formats, and the unit id comes from
     * a string resource. Whichever kind is served goes to its listener, and a failure goes to
     * BannerFallbackListener.
     */
    private void loadNativeAd() {
        try {
            AdLoader.Builder nativeAdLoader =
                    new AdLoader.Builder(appContext, getString(R.string.NATIVE_ADVANCED_ADMOB));
            nativeAdLoader.forAppInstallAd(new InstallAdLoadListener());
            nativeAdLoader.forContentAd(new ContentAdLoadListener());

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder().setStartMuted(false).build())
                    .build();
            nativeAdLoader.withNativeAdOptions(adOptions);

            AdLoader adLoader = nativeAdLoader.withAdListener(new BannerFallbackListener()).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class BannerAdListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // A failed banner is only logged, and the slot keeps what it already holds.
            super.onAdFailedToLoad(errorCode);
            Log.d("LogAds", "fail load admob");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The banner enters the slot only after it has loaded, so the slot is never replaced
            // by an empty ad view.
            adContainer.removeAllViews();
            adContainer.addView(bannerAdView);
            Log.d("LogAds", "onLoaded Banner GG");
        }
    }

    /**
     * Stores the slot container before loading, because the load listeners write into adContainer.
     */
    private void setupNativeContainer(View view) {
        adContainer = (LinearLayout) view.findViewById(R.id.llNative);
        loadNativeAd();
    }

    private void loadBannerAd() {
        // Each call builds a new AdView and keeps it in bannerAdView, which onDestroy destroys.
        // MEDIUM_RECTANGLE is the 300x250 size.
        bannerAdView = new com.google.android.gms.ads.AdView(appContext);
        bannerAdView.setAdUnitId(getString(R.string.BANNER_ADMOB_250));
        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdView.setAdListener(new BannerAdListener());
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }
    // ADS ======================


}
