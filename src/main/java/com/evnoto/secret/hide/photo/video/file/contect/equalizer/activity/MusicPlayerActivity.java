/*
 * Runs a full-screen music player over the device's songs, with a seek bar, repeat and shuffle
 * modes, shake-to-skip, an audio visualizer, a navigation drawer and several ad slots. onCreate
 * reads and updates ad counters in the "tryAds" preferences and asks for storage and audio
 * permissions. When storage is granted, loadSongList builds the song list from SongLoader and
 * starts a track through playSong. playSong recreates the shared static MediaPlayer and posts
 * mUpdateTimeTask, which refreshes the time labels and seek bar every 100 ms. When the bar reaches
 * its maximum, onProgressChanged picks the next index with the same repeat, shuffle or wrap-around
 * rules that the shake listener and the next/previous buttons use. Native ads fill a main slot and
 * a drawer slot, and the main slot falls back to a medium-rectangle banner when native loading
 * fails.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs.ShakeDetector;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs.SongLoader;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.giftbox.FakeGiftActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.Login;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.format.TimeFormatter;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.VisualizerView;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.renderer.BarRenderer;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.visualizer.renderer.LineRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own listener for drawer menu selections, seek bar changes and rewarded video ad
 * events, so those callbacks below all run on this activity's fields.
 */
public class MusicPlayerActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        SeekBar.OnSeekBarChangeListener, RewardedVideoAdListener {

    /**
     * Mirrors the "deActiveAds" preference; onCreate loads it and onRewarded sets and stores it as
     * true.
     */
    public static boolean adsDisabled;
    /**
     * Launch counter kept under "tryAdsNumber"; each onCreate adds one to the stored value and
     * writes it back, so the first launch stores 1.
     */
    public static int tryAdsCount;
    public static boolean pendingFlagC;
    public static boolean adShownFlag;
    /**
     * Mirrors the "isRated" preference; rateApp sets it to true and the gift box long-click
     * handler reads it again before each decision.
     */
    public static boolean isRated;
    public static boolean pendingFlagF;
    /**
     * Static, so the player outlives any single activity instance. loadSongList and playSong
     * release the previous player before creating a new one, and onDestroy releases it but leaves
     * the field pointing at the released object; onResume's try/catch handles that case.
     */
    public static android.media.MediaPlayer mediaPlayer;
    /**
     * Loaded from the "removeAds" preference in onCreate.
     */
    public static boolean isAdsRemoved = false;

    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageButton playlistButton;
    private ImageButton equalizerButton;
    private ImageButton repeatButton;
    private ImageButton shuffleButton;
    private SeekBar progressBar;
    private TextView songTitleView;
    private TextView currentDurationLabel;
    private TextView totalDurationLabel;
    private TextView titleView;
    private LinearLayout nativeAdsLayout;
    private LinearLayout navigatorAdsLayout;
    /**
     * Shakes on start; a tap opens FakeGiftActivity and a long press opens Login or the rate
     * dialog, depending on isRated and rateCount.
     */
    private ImageView giftBoxImage;

    private AdView bannerAdView;
    private SensorManager sensorManager;
    /**
     * Registered for the accelerometer in onResume and unregistered in onPause, so shakes only
     * change songs while the activity is in the foreground.
     */
    private ShakeDetector shakeDetector;
    private VisualizerView visualizerView;

    /**
     * Index into songList of the current track. The navigation code wraps it at both ends so it
     * stays within 0 to size - 1 for a non-empty list.
     */
    private int currentSongIndex = 0;
    /**
     * Repeat and shuffle are mutually exclusive: turning one on in its click listener turns the
     * other off and resets its icon.
     */
    private boolean isRepeatOn = false;
    private boolean isShuffleOn = false;
    // Handler to update UI timer, progress bar etc.
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 100 ms for as long as no exception occurs. Any exception, for example
     * timeFormatter still null before loadSongList or a released player, is swallowed and ends the
     * chain until startProgressUpdates posts the task again.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            try {
                long totalDuration = mediaPlayer.getDuration();
                long currentDuration = mediaPlayer.getCurrentPosition();
                // Displaying Total Duration time
                totalDurationLabel.setText(timeFormatter.formatDuration(totalDuration));
                // Displaying time completed playing
                currentDurationLabel.setText(timeFormatter.formatDuration(currentDuration));
                // Updating progress bar
                int progress = timeFormatter.percentOf(currentDuration, totalDuration);
                // setProgress calls onProgressChanged, and on a bar whose max playSong sets to
                // 100, that callback is where reaching the end of the track leads to the next
                // song.
                progressBar.setProgress(progress);
                // Running this thread after 100 milliseconds
                mHandler.postDelayed(this, 100);
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Created in loadSongList, so it stays null until storage permission has been granted; the
     * update task and onStopTrackingTouch depend on their catch blocks until then.
     */
    private TimeFormatter timeFormatter;
    private SongLoader songLoader;
    /**
     * The "tryAds" preferences file. It holds tryAdsNumber, deActiveAds, removeAds, first_time and
     * isRated.
     */
    public SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int firstAdDelayMs = 5000;
    private int secondAdDelayMs = 5000;

    /**
     * Each entry maps the keys "songTitle" and "songPath" that this class reads. loadSongList
     * builds it from SongLoader's list with any extra songs appended.
     */
    private ArrayList<HashMap<String, String>> songList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> extraSongs = new ArrayList<>();
    /**
     * Created with its unit id in onCreate; onBackPressed shows it only when isLoaded() reports
     * true.
     */
    private InterstitialAd interstitialAd;
    /**
     * Counts gift box long presses that opened Login while the app was not rated. At 2, the next
     * long press shows the rate dialog instead.
     */
    private int rateCount = 0;
    /**
     * Set by onRewarded; once true, d() stops reloading the native ad slots.
     */
    private boolean isRewardGranted = false;
    private LinearLayout goodbyeLayout;
    private RewardedVideoAd rewardedVideoAd;
    private ImageView closeAdsButton;

    /**
     * Fills the large app-install native ad view. It binds each asset view, sets the text and
     * icon, uses the media view for video or the first image otherwise, and hides price, store and
     * rating when those assets are null. setNativeAd comes last so that every asset view is
     * registered before the ad is attached.
     */
    private void populateAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = appInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
        // Resized 500 ms later, after layout has had a chance to run and give it a real height.
        final MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: a measured height of 300 keeps the natural height through WRAP_CONTENT.
                // A height of 0 (not laid out yet) or 700 is forced to exactly 550 pixels.
                if (mediaView.getHeight() > 0 && mediaView.getHeight() < 550) {
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 550));
                }
            }
        }, 500);
        // Logs the height at this moment, before the delayed resize above runs.
        Log.d("mediaview", "Height: " + mediaView.getHeight());
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
        // Use the media view for video ads, the image view otherwise.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            Log.d("mediaview", "is video");
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            Log.d("mediaview", "is image");
            List<NativeAd.Image> images = appInstallAd.getImages();
            // A non-video ad is expected to carry at least one image. An empty list would throw
            // here, and the exception reaches the catch in NativeAppInstallAdLoadedListener, so
            // the slot keeps its previous content.
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE rather than GONE keeps the space in the layout, so the other assets do not
        // shift when a field is missing.
        if (appInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
        }

        if (appInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
        }

        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(appInstallAd);
    }


    /**
     * Fills the large content native ad view. The main image is set only when the ad has at least
     * one image, and the logo view is hidden when there is no logo; the view is registered with
     * setNativeAd at the end.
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

        // Unlike the app-install case, an empty image list here just leaves the image view unset.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = contentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(contentAd);
    }

    /**
     * Does the same binding as populateAppInstallAd for the small drawer layout. That layout must
     * use the same view ids, or the casts and findViewById results below fail.
     */
    private void bindSmallAppInstallAd(NativeAppInstallAd appInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = appInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));

        ((TextView) adView.getHeadlineView()).setText(appInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(appInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(appInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(appInstallAd.getIcon().getDrawable());
        final MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaView.getHeight() > 0 && mediaView.getHeight() < 550) {
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 550));
                }
            }
        }, 500);
        Log.d("mediaview", "Height: " + mediaView.getHeight());
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
        // Use the media view for video ads, the image view otherwise.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            Log.d("mediaview", "is video");
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            Log.d("mediaview", "is image");
            List<NativeAd.Image> images = appInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        if (appInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(appInstallAd.getPrice());
        }

        if (appInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(appInstallAd.getStore());
        }

        if (appInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(appInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(appInstallAd);
    }

    /**
     * Does the same binding as populateContentAd for the small drawer layout, with the same id
     * requirement.
     */
    private void bindSmallContentAd(NativeContentAd contentAd, NativeContentAdView adView) {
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

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = contentAd.getLogo();

        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(contentAd);
    }

    /**
     * Requests one native ad for the main slot. Whichever format arrives, app-install or content,
     * replaces the slot's contents. A load failure hides the close button and tries a banner
     * instead. On success the close button appears after 5 seconds, and tapping it hides the whole
     * slot.
     */
    private void loadInAppAds() {
        nativeAdsLayout = (LinearLayout) findViewById(R.id.layout_native_ads);
        closeAdsButton = (ImageView) findViewById(R.id.bt_close_ads);

        try {

            AdLoader.Builder builder = new AdLoader.Builder(MusicPlayerActivity.this, getString(R.string.NATIVE_ADVANCED_ADMOB));

            builder.forAppInstallAd(new NativeAppInstallAdLoadedListener());

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    try {
                        // Inflated with no parent; the view gets its parent when it is added to
                        // nativeAdsLayout below.
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_gg_ad_content_in_app, null);
                        populateContentAd(nativeContentAd, adView);
                        // Clearing first keeps at most one ad in the slot, including an earlier
                        // banner.
                        nativeAdsLayout.removeAllViews();
                        nativeAdsLayout.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Video ads start with sound on.
            NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(false).build());
            builder.withNativeAdOptions(adOptions.build());

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // The close button stays hidden while the fallback banner loads; the banner
                    // path never shows it.
                    closeAdsButton.setVisibility(View.INVISIBLE);
                    try {
                        loadBannerAd();
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Delays the close button so the ad is visible for 5 seconds before it can be
                    // dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeAdsButton.setVisibility(View.VISIBLE);
                        }
                    }, 5000);

                    closeAdsButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nativeAdsLayout.setVisibility(View.GONE);
                            closeAdsButton.setVisibility(View.GONE);
                        }
                    });
                }

            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds a new medium-rectangle AdView on each call. The view is added to the main slot only
     * after it loads, replacing whatever the slot held. A failure is only logged and leaves the
     * slot unchanged.
     */
    private void loadBannerAd() {
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.BANNER_ADMOB_250));
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("LogAds", "fail load admob");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                nativeAdsLayout.removeAllViews();
                nativeAdsLayout.addView(adView);
                Log.d("LogAds", "onLoaded Banner GG");

            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Same request flow as loadInAppAds, but for the drawer slot using the small layouts. A
     * failure has no fallback, so the slot keeps its earlier content or stays empty.
     */
    private void loadNavigatorAds() {
        navigatorAdsLayout = (LinearLayout) findViewById(R.id.layout_native_ads_navigator);
        try {

            AdLoader.Builder builder = new AdLoader.Builder(MusicPlayerActivity.this, getString(R.string.NATIVE_ADVANCED_ADMOB));

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    try {
                        NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                                .inflate(R.layout.native_gg_ad_app_install_small, null);
                        bindSmallAppInstallAd(nativeAppInstallAd, adView);
                        navigatorAdsLayout.removeAllViews();
                        navigatorAdsLayout.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    try {
                        NativeContentAdView adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_gg_ad_content_small, null);
                        bindSmallContentAd(nativeContentAd, adView);
                        navigatorAdsLayout.removeAllViews();
                        navigatorAdsLayout.addView(adView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(false).build());

            builder.withNativeAdOptions(adOptions.build());

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Resets the player, loads the song list and starts one track. A "current_song" extra is
     * matched by title; without it the "songIndex" extra is used, defaulting to 0. Example: titles
     * "Alpha" and "beta" with a requested title "BETA" gives index 1. A requested index of 5 with
     * 3 songs falls back to 0.
     */
    private void loadSongList() {

        if (mediaPlayer != null) {
            // The static player may still hold a song from an earlier activity instance, so it is
            // released before a fresh one is created.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new android.media.MediaPlayer();
        songLoader = new SongLoader();
        timeFormatter = new TimeFormatter();

        // The seek bar listener is attached only here, so it is active only once storage
        // permission has led to this call.
        progressBar.setOnSeekBarChangeListener(this);

        Context context = getApplicationContext();
        if (songList != null) songList.clear();

        songList = songLoader.getSongList(context);
        if (songLoader.getExtraSongList() != null) {
            if (extraSongs != null) extraSongs.clear();

            extraSongs = songLoader.getExtraSongList();
            // The extra songs go at the end of the list, after every song from getSongList.
            songList.addAll(extraSongs);
        }

        Intent intent = getIntent();
        if (intent != null) {

            HashMap<String, String> song = null;
            song = (HashMap<String, String>) intent.getSerializableExtra("current_song");

            // Keeps the current index when the requested song is not in the list
            int songIndex = currentSongIndex;
            if (song != null && !song.isEmpty()) {
                for (int i = 0; i < songList.size(); i++) {
                    // Titles compare case-insensitively and the first match wins. Every entry in
                    // both lists is expected to carry "songTitle", because this loop is outside
                    // the try block.
                    if (songList.get(i).get("songTitle").toString().toLowerCase().equals(song.get("songTitle").toString().toLowerCase())) {
                        songIndex = i;
                        break;
                    }
                }
            } else {
                // Used only when no non-empty song map was passed.
                songIndex = intent.getIntExtra("songIndex", 0);
            }

            currentSongIndex = songIndex;
            try {
                // Guards against a stale or foreign index, for example 7 when the list now holds 3
                // songs.
                if (currentSongIndex < 0 || currentSongIndex >= songList.size()) {
                    currentSongIndex = 0;
                    playSong(currentSongIndex);
                    Log.d("songIndex", currentSongIndex + "");
                }
                playSong(currentSongIndex);

                Log.d("songIndex", currentSongIndex + "");
            } catch (Exception e) {
                songTitleView.setText("Audio not found!");
            }
        } else {
            // The branch taken when there is no intent starts the first song only when the list is
            // non-empty.
            if (songList.size() > 0) {
                playSong(0);
            } else {
                songTitleView.setText("Audio not found!");
            }
        }
    }

    /**
     * Adds a bar renderer to the visualizer. Each call adds another renderer, so it must run once
     * per audio-permission grant: either from onCreate or from the request-code 123 result.
     */
    private void setupBarVisualizer() {
        Paint paint = new Paint();
        paint.setStrokeWidth(10f);
        paint.setAntiAlias(true);
        // LIGHTEN blending keeps the brighter pixel where bars overlap what is already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
        paint.setColor(Color.argb(255, 222, 92, 143));

        final BarRenderer barRenderer = new BarRenderer(paint, 20, true);
        visualizerView.addRenderer(barRenderer);
    }

    /**
     * Adds a thin line renderer on top of the bar renderer, in the same color.
     */
    private void setupLineVisualizer() {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.argb(255, 222, 92, 143));

        final LineRenderer lineRenderer = new LineRenderer(linePaint, true);
        visualizerView.addRenderer(lineRenderer);
    }

    /**
     * Stores isRated as true before opening the store, so the gift box long press stops offering
     * the dialog even if the user never rates. If no app handles the market: scheme,
     * ActivityNotFoundException leads to the web store page instead.
     */
    private void rateApp() {
        final String appPackageName = getPackageName();
        try {
            SharedPreferences.Editor editor = prefs.edit();
            isRated = true;
            editor.putBoolean("isRated", isRated);
            editor.apply();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

    }

    @Override
    public void a() {

    }

    /**
     * When no rewarded video is available, both native ad slots are filled instead.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int error) {
        loadInAppAds();
        loadNavigatorAds();
    }

    /**
     * Persists deActiveAds as true and marks the reward, which stops d() from reloading the native
     * slots.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        adsDisabled = prefs.getBoolean("deActiveAds", false);
        adsDisabled = true;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("deActiveAds", adsDisabled);
        editor.apply();
        isRewardGranted = true;
    }

    /**
     * Routes drawer items to an external store page, the playlist, settings, a share chooser or
     * rateApp. The drawer is closed after every item, and returning true marks the item as
     * handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_moregame) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browser);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (id == R.id.nav_playlist) {
            Intent playlistIntent = new Intent(getApplicationContext(), PlayListActivity.class);
            startActivity(playlistIntent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (id == R.id.nav_setting) {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
            // The share text is the share_des string with this app's package name appended.
            String shareBody = getString(R.string.share_des) + getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_intent)));
        } else if (id == R.id.nav_rate) {
            rateApp();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Wraps the base context for Calligraphy font injection and installs MultiDex before any other
     * work in the activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void b() {

    }

    /**
     * Starts the song at songIndex from the beginning. It releases the old player and creates a
     * new one, sets the path, prepares, starts, updates the title, icon and bar, links the
     * visualizer and restarts the progress updates. Any failure, including a bad index or
     * unreadable path, is printed and leaves the UI as it was before the failing step.
     */
    public void playSong(int songIndex) {
        try {
            // A new player is created only when one already exists. With a null field,
            // setDataSource below throws and the catch absorbs it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new android.media.MediaPlayer();
            }
            mediaPlayer.setDataSource(songList.get(songIndex).get("songPath"));
            // prepare() is synchronous, so the calling thread, here the UI thread, waits until the
            // file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Displaying Song title
            String songTitle = songList.get(songIndex).get("songTitle");
            songTitleView.setText(songTitle);

            playButton.setImageResource(R.drawable.img_btn_pause);

            // The bar resets to 0 before the new max is set, so the end-of-track check in
            // onProgressChanged does not fire again for the new song.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            // Visualizer capture needs RECORD_AUDIO. Without it the song still plays with no
            // visualization.
            if (hasAudioPermission()) {
                visualizerView.link(mediaPlayer);
            }

            startProgressUpdates();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e);
        }
    }

    @Override
    public void c() {

    }

    /**
     * Reloads both native ad slots unless a reward has been granted.
     */
    @Override
    public void d() {
        if (!isRewardGranted) {
            loadInAppAds();
            loadNavigatorAds();
        }
    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    /**
     * Each has* helper compares checkSelfPermission with PERMISSION_GRANTED. Each request* helper
     * asks for a single permission with its own request code: 122 for storage, 1 for contacts and
     * 123 for audio, which onRequestPermissionsResult dispatches on.
     */
    boolean hasStoragePermission() {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    boolean hasContactsPermission() {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    boolean hasAudioPermission() {
        return android.support.v4.app.ActivityCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    void requestContactsPermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_CONTACTS}, 1);
    }

    void requestAudioPermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 123);
    }

    void requestStoragePermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 122);
    }

    /**
     * The first tick runs 100 ms after posting; after that the task reposts itself.
     */
    public void startProgressUpdates() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * When the first check passes, finish() is deferred to the listener's onAdClosed() override.
     * Otherwise the activity finishes right away.
     */
    @Override
    public void onBackPressed() {

        // The listener is set after show(); finish waits for onAdClosed, so the player keeps
        // running while the ad is on screen.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MusicPlayerActivity.this.finish();
                }
            });
        } else {
            MusicPlayerActivity.this.finish();
        }

        // This check runs in both branches, after the ad has been shown or finish has been
        // requested.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    /**
     * The order matters here: window flags are set before setContentView, and the views are looked
     * up before preferences, permissions and listeners use them. Song loading and the visualizer
     * setup are each gated on their permission, and the result callback finishes whichever one was
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Keeps the screen on and lets the window show over the lock screen and turn the display
        // on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_main);

        playButton = (ImageButton) findViewById(R.id.btnPlay);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        previousButton = (ImageButton) findViewById(R.id.btnPrevious);
        playlistButton = (ImageButton) findViewById(R.id.btnPlaylist);
        equalizerButton = (ImageButton) findViewById(R.id.btnEqualizer);
        repeatButton = (ImageButton) findViewById(R.id.btnRepeat);
        shuffleButton = (ImageButton) findViewById(R.id.btnShuffle);
        progressBar = (SeekBar) findViewById(R.id.songProgressBar);
        songTitleView = (TextView) findViewById(R.id.songTitle);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        visualizerView = (VisualizerView) findViewById(R.id.visualizerView);
        giftBoxImage = (ImageView) findViewById(R.id.img_giftbox);
        titleView = (TextView) findViewById(R.id.tv_music_player_title);

        goodbyeLayout = (LinearLayout) findViewById(R.id.goodbye_layout);
        goodbyeLayout.setVisibility(View.GONE);

        progressBar.setBackgroundResource(R.drawable.img_seekbar_bg);
        progressBar.setPadding(0, 0, 0, 0);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_mediaplayer));
        progressBar.setThumb(getResources().getDrawable(R.drawable.seek_handler));

        prefs = getApplicationContext().getSharedPreferences("tryAds", MODE_PRIVATE);
        // Example: a stored value of 3 becomes 4, which is written back below along with
        // first_time set to false.
        tryAdsCount = prefs.getInt("tryAdsNumber", 0) + 1;
        adsDisabled = prefs.getBoolean("deActiveAds", false);
        isAdsRemoved = prefs.getBoolean("removeAds", false);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("tryAdsNumber", tryAdsCount);
        prefsEditor.putBoolean("first_time", false);
        prefsEditor.apply();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.INTERSTITIAL_ADMOB));

        // Without storage permission no list is loaded here; the 122 result path calls
        // loadSongList after the grant.
        if (hasStoragePermission()) {
            loadSongList();
        } else {
            requestStoragePermission();
        }

        // With audio permission the permission alert is hidden immediately; otherwise the request
        // result decides whether it is shown.
        if (hasAudioPermission()) {
            try {
                setupBarVisualizer();
                setupLineVisualizer();
            } catch (Exception e) {
                System.out.println(e);
            }
            ((LinearLayout) findViewById(R.id.layout_grant_permission_alert)).setVisibility(View.GONE);
        } else {
            requestAudioPermission();
        }

        // A null player means no song was loaded in this or any earlier instance, yet the pause
        // icon is set; onResume corrects the icon from the player's actual state.
        if (mediaPlayer == null) {
            playButton.setImageResource(R.drawable.img_btn_pause);
        }
        playButton.setOnClickListener(new PlayPauseClickListener());

        nextButton.setOnClickListener(new NextClickListener());

        previousButton.setOnClickListener(new PreviousClickListener());

        repeatButton.setOnClickListener(new RepeatClickListener());

        shuffleButton.setOnClickListener(new ShuffleClickListener());

        equalizerButton.setOnClickListener(new EqualizerClickListener());

        playlistButton.setOnClickListener(new DrawerOpenClickListener());

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        shakeDetector = new ShakeDetector();

        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        giftBoxImage.startAnimation(shake);
        giftBoxImage.setOnClickListener(new GiftBoxClickListener());

        // Example without a rating: the first two long presses open Login and raise rateCount to
        // 2. The third shows the dialog. "Later" keeps rateCount at 2 and opens Login, so every
        // later long press shows the dialog again until rateApp stores isRated.
        giftBoxImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                isRated = prefs.getBoolean("isRated", false);

                if (isRated || rateCount < 2) {
                    rateCount = rateCount + 1;
                    startActivity(new Intent(MusicPlayerActivity.this, Login.class));
                } else if (rateCount == 2) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(MusicPlayerActivity.this).create();
                    alertDialog.setTitle(getString(R.string.rate_title));
                    alertDialog.setMessage(getString(R.string.rate_message));
                    alertDialog.setCancelable(false);
                    // setButton is the positive button and setButton2 is the negative one in this
                    // AlertDialog API; the dialog cannot be cancelled, so one of the two must be
                    // chosen.
                    alertDialog.setButton(getString(R.string.rate_now), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rateApp();
                        }
                    });
                    alertDialog.setButton2(getString(R.string.rate_later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rateCount = 2;
                            alertDialog.dismiss();
                            startActivity(new Intent(MusicPlayerActivity.this, Login.class));
                        }
                    });
                    alertDialog.show();
                }


                return true;
            }
        });

        // Starts loading a rewarded video. A failed load leads to onRewardedVideoAdFailedToLoad,
        // which fills the native slots instead.
        MobileAds.initialize(MusicPlayerActivity.this, getResources().getString(R.string.REWARDED_VIDEO_ADMOB));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MusicPlayerActivity.this);
        rewardedVideoAd.loadAd(getString(R.string.REWARDED_VIDEO_ADMOB), new AdRequest.Builder().build());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        DrawerLayout navDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Stops the progress task so it cannot touch the views or the released player, releases the
     * static player and clears both song lists.
     */
    @Override
    public void onDestroy() {
        rewardedVideoAd.destroy(this);
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (songList != null) songList.clear();
        if (extraSongs != null) extraSongs.clear();
    }

    /**
     * Unregistering here keeps shakes from changing songs while the activity is not in the
     * foreground.
     */
    @Override
    protected void onPause() {
        rewardedVideoAd.pause(this);
        sensorManager.unregisterListener(shakeDetector);
        super.onPause();
    }

    /**
     * Fires for user drags as well as for setProgress calls, and fromTouch is ignored, so dragging
     * the bar to the end also skips to the next song. Example with 3 songs and neither mode on:
     * index 2 at the end plays index 0, and index 0 plays index 1. Shuffle picks uniformly from 0
     * to size - 1, possibly the same song again, and needs a non-empty list.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

        if (progress >= progressBar.getMax()) {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.VISIBLE);
            }
            if (isRepeatOn) {
                playSong(currentSongIndex);
            } else {
                if (isShuffleOn) {
                    Random random = new Random();
                    currentSongIndex = random.nextInt(songList.size());
                    playSong(currentSongIndex);
                } else
                    // no repeat or shuffle ON - play next song
                    if (currentSongIndex < (songList.size() - 1)) {
                        // playSong reads the new index from its argument, so currentSongIndex is
                        // updated afterwards.
                        playSong(currentSongIndex + 1);
                        currentSongIndex = currentSongIndex + 1;
                    } else {
                        // play first song
                        playSong(0);
                        currentSongIndex = 0;
                    }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // All three request codes come here. Each request asks for one permission, so
        // grantResults[0] is that permission's answer.
        if (requestCode == 122 || requestCode == 1 || requestCode == 123) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // After any grant, every permission is checked again. Granting audio while storage
                // is still missing asks for storage again. Only the permission just granted sets up
                // its part: onCreate already did so for one granted before.
                if (requestCode == 122) {
                    loadSongList();
                } else if (!hasStoragePermission()) {
                    requestStoragePermission();
                }

                if (hasAudioPermission()) {
                    if (requestCode == 123) {
                        setupBarVisualizer();
                        setupLineVisualizer();
                        // The song already playing is captured without starting it again.
                        try {
                            // Captures the player already created by loadSongList instead of
                            // restarting the song.
                            if (hasStoragePermission()) visualizerView.link(mediaPlayer);
                        } catch (Exception e) {
                            System.out.println(e);
                        }
                    }

                    ((LinearLayout) findViewById(R.id.layout_grant_permission_alert)).setVisibility(View.GONE);
                } else {
                    requestAudioPermission();
                }
            } else {
                // Each missing permission overwrites the same alert text and click handler, so the
                // last one checked wins. A missing audio permission takes priority over contacts,
                // and contacts takes priority over storage.
                if (!hasStoragePermission()) {
                    ((LinearLayout) findViewById(R.id.layout_grant_permission_alert)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_grant_permission_content)).setText(getString(R.string.GRANT_PERMISSION_STORAGE));
                    ((TextView) findViewById(R.id.tv_click_to_grant_permission)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestStoragePermission();
                        }
                    });
                }
                if (!hasContactsPermission()) {
                    ((LinearLayout) findViewById(R.id.layout_grant_permission_alert)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_grant_permission_content)).setText(getString(R.string.GRANT_PERMISSION_CONTECT));
                    ((TextView) findViewById(R.id.tv_click_to_grant_permission)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestContactsPermission();
                        }
                    });
                }
                if (!hasAudioPermission()) {
                    ((LinearLayout) findViewById(R.id.layout_grant_permission_alert)).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_grant_permission_content)).setText(getString(R.string.GRANT_PERMISSION_RECORD));
                    ((TextView) findViewById(R.id.tv_click_to_grant_permission)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestAudioPermission();
                        }
                    });
                }

            }
        }
    }

    /**
     * Resumes the rewarded ad, re-registers the accelerometer at UI rate and installs a new shake
     * listener, then syncs the play icon with the player. "shakephone" is read once here and
     * captured, so a change made in settings takes effect on the next resume.
     */
    @Override
    protected void onResume() {
        rewardedVideoAd.resume(this);
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
            if (closeAdsButton != null) closeAdsButton.setVisibility(View.VISIBLE);
        }
        sensorManager.registerListener(shakeDetector,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("setting", MODE_PRIVATE);
        final boolean shakePhone = sharedPreferences.getBoolean("shakephone", true);


        shakeDetector.setListener(new ShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // With shaking turned off, the listener stays registered and ignores every shake.
                if (shakePhone) {
                    if (bannerAdView != null) {
                        bannerAdView.setVisibility(View.VISIBLE);
                        if (closeAdsButton != null) closeAdsButton.setVisibility(View.VISIBLE);
                    }
                    if (isRepeatOn) {
                        playSong(currentSongIndex);
                    } else {
                        if (isShuffleOn) {
                            Random random = new Random();
                            // Picks uniformly from 0 to size - 1, so an empty list throws here,
                            // and this branch is outside the try block below.
                            currentSongIndex = random.nextInt(songList.size());
                            playSong(currentSongIndex);
                        } else
                            try {
                                // no repeat or shuffle ON - play next song
                                if (currentSongIndex < (songList.size() - 1)) {
                                    playSong(currentSongIndex + 1);
                                    currentSongIndex = currentSongIndex + 1;
                                } else {
                                    // play first song
                                    currentSongIndex = 0;
                                    playSong(0);
                                }
                            } catch (Exception e) {

                            }
                    }
                }
            }
        });

        if (mediaPlayer != null) {
            try {
                // isPlaying on a released player throws IllegalStateException, which lands in the
                // catch and shows the play icon.
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.img_btn_pause);
                }
            } catch (Exception e) {
                playButton.setImageResource(R.drawable.img_btn_play);
            }
        } else {
            playButton.setImageResource(R.drawable.img_btn_play);
        }
    }

    /**
     * Stopping the update task keeps it from moving the thumb back while the user drags.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        if (mHandler != null) {
            // Removes every pending post of the task, including duplicates.
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Converts the bar position to a time in milliseconds through scaleValue and the track
     * duration, then seeks there. Updates restart even if the seek fails.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mHandler != null) {
            mHandler.removeCallbacks(mUpdateTimeTask);
        }
        try {
            int totalDuration = mediaPlayer.getDuration();
            int currentPosition = timeFormatter.scaleValue(seekBar.getProgress(), totalDuration);

            // forward or backward to certain seconds
            mediaPlayer.seekTo(currentPosition);
        } catch (Exception e) {

        }
        startProgressUpdates();
    }

    /**
     * Handles app-install ads for the main slot: it inflates the large layout, fills it and
     * replaces the slot's contents. Any failure is printed and the slot is left unchanged.
     */
    class NativeAppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            try {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.native_gg_ad_app_install_in_app, null);
                populateAppInstallAd(nativeAppInstallAd, adView);
                nativeAdsLayout.removeAllViews();
                nativeAdsLayout.addView(adView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens FakeGiftActivity when the gift box is tapped.
     */
    class GiftBoxClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            startActivity(new Intent(MusicPlayerActivity.this, FakeGiftActivity.class));

        }
    }

    /**
     * The playlist button opens the navigation drawer rather than starting PlayListActivity
     * directly.
     */
    class DrawerOpenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.START);
        }
    }

    /**
     * Opens EqualizerActivity with the same slide transition as the drawer items.
     */
    class EqualizerClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            startActivity(new Intent(MusicPlayerActivity.this, EqualizerActivity.class));
            overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Does nothing with an empty list. Turning shuffle on also turns repeat off and resets the
     * repeat icon; turning it off leaves repeat as it is.
     */
    class ShuffleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (songList.size() <= 0) return;

            if (isShuffleOn) {
                isShuffleOn = false;
                shuffleButton.setImageResource(R.drawable.btn_shuffle);
            } else {
                // make repeat to false
                isShuffleOn = true;
                isRepeatOn = false;
                shuffleButton.setImageResource(R.drawable.btn_shuffle_focused);
                repeatButton.setImageResource(R.drawable.btn_repeat);
            }
        }
    }

    /**
     * Mirror of the shuffle listener: turning repeat on clears shuffle and resets the shuffle
     * icon.
     */
    class RepeatClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (songList.size() <= 0) return;

            if (isRepeatOn) {
                isRepeatOn = false;
                repeatButton.setImageResource(R.drawable.btn_repeat);
            } else {
                // make shuffle to false
                isRepeatOn = true;
                isShuffleOn = false;
                repeatButton.setImageResource(R.drawable.btn_repeat_focused);
                shuffleButton.setImageResource(R.drawable.btn_shuffle);
            }
        }
    }

    /**
     * Steps back one song and wraps from the first to the last. Example with 4 songs: index 0
     * plays index 3, and index 2 plays index 1.
     */
    class PreviousClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // check if previous song is there
            if (songList.size() > 0) {
                if (currentSongIndex > 0) {
                    playSong(currentSongIndex - 1);
                    currentSongIndex = currentSongIndex - 1;
                } else {
                    // play last song
                    playSong(songList.size() - 1);
                    currentSongIndex = songList.size() - 1;
                }
            }

            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.VISIBLE);
                closeAdsButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Steps forward one song and wraps from the last to the first. Example with 4 songs: index 3
     * plays index 0.
     */
    class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // check if next song is there or not
            if (songList.size() > 0) {
                if (currentSongIndex < (songList.size() - 1)) {
                    playSong(currentSongIndex + 1);
                    currentSongIndex = currentSongIndex + 1;
                } else {
                    // play first song
                    playSong(0);
                    currentSongIndex = 0;
                }
            }

            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.VISIBLE);
                closeAdsButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Toggles between pause and start on the current player and swaps the icon to match. It does
     * nothing with an empty list, and any player exception is ignored, so the icon stays
     * unchanged.
     */
    class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (songList.size() <= 0) return;

            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageResource(R.drawable.img_btn_play);

                } else if (mediaPlayer != null) {
                    mediaPlayer.start();
                    playButton.setImageResource(R.drawable.img_btn_pause);

                }
            } catch (Exception ignored) {
            }
        }
    }
}
