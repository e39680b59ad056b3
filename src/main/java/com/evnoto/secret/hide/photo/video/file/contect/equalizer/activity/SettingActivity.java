/*
 * Settings screen with three switches, lock screen, smart charge and shake, whose states live in
 * the "setting" preferences and in static fields of SplashActivity. onCreate reloads those values,
 * sets the switches to match, hides the lock-screen and smart-charge rows when SaveMyLifeUtils
 * reports the feature unavailable, and attaches the listeners. Each switch listener writes the new
 * flag to both places and then starts or stops SaveMyLifeService. loadAds requests a native ad,
 * either app-install or content, and places it in the layout_native_ads container; if that request
 * fails the banner AdView is loaded instead.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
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
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.SaveMyLifeService;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.SaveMyLifeUtils;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingActivity extends AppCompatActivity {
    private   ImageView backButton;
    private   RelativeLayout lockScreenLayout;
    private   RelativeLayout smartChargeLayout;
    private   Switch lockScreenSwitch;
    private   Switch smartChargeSwitch;
    private   Switch shakeSwitch;
    private   TextView settingTitle;
    private   TextView generalTitle;
    private   TextView lockScreenTitle;
    private   TextView lockScreenDes;
    private   TextView smartChargeTitle;
    private   TextView smartChargeDes;
    private   TextView shakeTitle;
    private   TextView shakeDes;
    /**
     * Holds at most one native ad view, because each loaded ad clears it before adding its own
     * view.
     */
    private LinearLayout nativeAdContainer;
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its configured fonts to
        // views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    public void onBackPressed() {

        super.onBackPressed();
        // Runs after super so the slide animation replaces the default transition of the finishing
        // activity; BackClickListener uses the same pair.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, and the added flags let this activity show over the keyguard, dismiss it,
        // turn the screen on and keep it on while visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_setting);
        backButton = (ImageView) findViewById(R.id.bt_back);
        lockScreenLayout = (RelativeLayout) findViewById(R.id.layout_smart_lockscreen);
        smartChargeLayout = (RelativeLayout) findViewById(R.id.layout_smart_charge);
        lockScreenSwitch = (Switch) findViewById(R.id.switch_bt_lockscreen);
        smartChargeSwitch = (Switch) findViewById(R.id.switch_bt_smartcharge);
        shakeSwitch = (Switch) findViewById(R.id.switch_bt_shake);
        settingTitle = (TextView) findViewById(R.id.tv_setting_title);
        generalTitle = (TextView) findViewById(R.id.tv_general);
        lockScreenTitle = (TextView) findViewById(R.id.tv_lock_screen_title);
        lockScreenDes = (TextView) findViewById(R.id.tv_lock_screen_des);
        smartChargeTitle = (TextView) findViewById(R.id.tv_smartcharge_title);
        smartChargeDes = (TextView) findViewById(R.id.tv_smartcharge_des);
        shakeTitle = (TextView) findViewById(R.id.tv_shake_title);
        shakeDes = (TextView) findViewById(R.id.tv_shake_des);


        // Reloads the preferences object and all three flags into SplashActivity's static fields,
        // so the switches show what is stored even if those fields are unset or stale; each key
        // defaults to true when absent. The listeners below use settingsPrefs, so it has to be
        // assigned here before any click.
        SplashActivity.settingsPrefs = getApplicationContext().getSharedPreferences("setting",MODE_PRIVATE);
        SplashActivity.lockscreenEnabled = SplashActivity.settingsPrefs.getBoolean("lockscreen",true);
        SplashActivity.smartChargeEnabled  = SplashActivity.settingsPrefs.getBoolean("smartcharge",true);
        SplashActivity.shakePhoneEnabled  = SplashActivity.settingsPrefs.getBoolean("shakephone",true);

        // Each switch mirrors its flag; for example a stored "smartcharge" of false leaves the
        // smart-charge switch unchecked.
        if (SplashActivity.lockscreenEnabled  ==true)
        {
            lockScreenSwitch.setChecked(true);
        }else  {
            lockScreenSwitch.setChecked(false);
        }

        if (SplashActivity.smartChargeEnabled ==true)
        {
            smartChargeSwitch.setChecked(true);
        }else {
            smartChargeSwitch.setChecked(false);
        }
        if (SplashActivity.shakePhoneEnabled==true)
        {
            shakeSwitch.setChecked(true);
        }else {
            shakeSwitch.setChecked(false);
        }
        backButton.setOnClickListener(new BackClickListener());
        // Only the lock-screen and smart-charge rows depend on this check; the shake switch is
        // left as the layout sets it.
        if (SaveMyLifeUtils.isFeatureAvailable(SettingActivity.this))
        {
            lockScreenLayout.setVisibility(View.VISIBLE);
            smartChargeLayout.setVisibility(View.VISIBLE);
        }else {
            lockScreenLayout.setVisibility(View.GONE);
            smartChargeLayout.setVisibility(View.GONE);
        }
        // These are click listeners, not checked-change listeners, so the setChecked calls above
        // do not run them; only a user tap does.
        lockScreenSwitch.setOnClickListener(new LockScreenSwitchListener());
        smartChargeSwitch.setOnClickListener(new SmartChargeSwitchListener());
        shakeSwitch.setOnClickListener(new ShakeSwitchListener());

        loadAds();
    }

    /**
     * The click arrives after the switch has toggled, so isChecked() is already the new state. The
     * flag goes to the static field and to preferences; apply() writes asynchronously. The service
     * is then started, or stopped once neither the lock screen nor smart charge is on; while one of
     * them is, starting it again makes it re-read the flags.
     */
    class LockScreenSwitchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (lockScreenSwitch.isChecked())
            {
                SharedPreferences.Editor editor = SplashActivity.settingsPrefs.edit();
                SplashActivity.lockscreenEnabled = true;
                // "lockscreen" is the key SplashActivity reads at start-up when deciding whether
                // the service runs.
                editor.putBoolean("lockscreen",SplashActivity.lockscreenEnabled );
                editor.apply();
                Intent startServiceIntent = new Intent(getApplicationContext(), SaveMyLifeService.class);
              SettingActivity.this.startService(startServiceIntent);

            }else {
                SharedPreferences.Editor editor = SplashActivity.settingsPrefs.edit();
                SplashActivity.lockscreenEnabled = false;
                editor.putBoolean("lockscreen",SplashActivity.lockscreenEnabled );
                editor.apply();
                Intent serviceIntent = new Intent(getApplicationContext(), SaveMyLifeService.class);
                // lockscreenEnabled was just set to false, so the test reduces to
                // smartChargeEnabled: true restarts the service, false stops it.
                if (SplashActivity.lockscreenEnabled || SplashActivity.smartChargeEnabled) {
                    SettingActivity.this.startService(serviceIntent);
                } else {
                    SettingActivity.this.stopService(serviceIntent);
                }
            }
        }
    }
    /**
     * Same flow as the lock-screen listener, keyed "smartcharge": checking always starts the
     * service, and unchecking stops it only when lockscreenEnabled is also false.
     */
    class SmartChargeSwitchListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if (smartChargeSwitch.isChecked())
            {
                SharedPreferences.Editor editor = SplashActivity.settingsPrefs.edit();
                SplashActivity.smartChargeEnabled = true;
                editor.putBoolean("smartcharge",SplashActivity.smartChargeEnabled );
                editor.apply();
                Intent startServiceIntent = new Intent(getApplicationContext(), SaveMyLifeService.class);
                SettingActivity.this.startService(startServiceIntent);

            }else {
                SharedPreferences.Editor editor = SplashActivity.settingsPrefs.edit();
                SplashActivity.smartChargeEnabled = false;
                editor.putBoolean("smartcharge",SplashActivity.smartChargeEnabled );
                editor.apply();
                Intent serviceIntent = new Intent(getApplicationContext(), SaveMyLifeService.class);
                if (SplashActivity.lockscreenEnabled || SplashActivity.smartChargeEnabled) {
                    SettingActivity.this.startService(serviceIntent);
                } else {
                    SettingActivity.this.stopService(serviceIntent);
                }
            }
        }
    }
    /**
     * Stores the "shakephone" key like the other two listeners, and checking it starts the
     * service. Unchecking decides on the lock-screen and smart-charge flags alone, so with both of
     * them off the service is stopped, and with either on it is started again.
     */
    class ShakeSwitchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (shakeSwitch.isChecked())
            {
                SharedPreferences.Editor editor = SplashActivity.settingsPrefs.edit();
                SplashActivity.shakePhoneEnabled = true;
                editor.putBoolean("shakephone",SplashActivity.shakePhoneEnabled );
                editor.apply();
                Intent startServiceIntent = new Intent(getApplicationContext(), SaveMyLifeService.class);
                SettingActivity.this.startService(startServiceIntent);

            }else {
                SharedPreferences.Editor editor = SplashActivity.settingsPrefs.edit();
                SplashActivity.shakePhoneEnabled = false;
                editor.putBoolean("shakephone",SplashActivity.shakePhoneEnabled );
                editor.apply();
                Intent serviceIntent = new Intent(getApplicationContext(), SaveMyLifeService.class);
                if (SplashActivity.lockscreenEnabled || SplashActivity.smartChargeEnabled) {
                    SettingActivity.this.startService(serviceIntent);
                } else {
                    SettingActivity.this.stopService(serviceIntent);
                }
            }
        }
    }

    /**
     * Leaves through finish() rather than the back key, with the same slide pair as onBackPressed.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }
    /**
     * Receives an app-install native ad. The view is inflated without a parent and filled before
     * it is attached, then replaces whatever the container held; any exception while inflating or
     * filling is printed and leaves the container unchanged.
     */
    class AppInstallAdLoadedListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener
    {

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
            try{
                NativeAppInstallAdView adView = (NativeAppInstallAdView) SettingActivity.this.getLayoutInflater().inflate(R.layout.native_gg_ad_app_install_in_app, null);
                populateAppInstallAdView(nativeAppInstallAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same pattern for a content native ad, using the content layout and populateContentAdView.
     */
    class ContentAdLoadedListener implements NativeContentAd.OnContentAdLoadedListener
    {

        @Override
        public void onContentAdLoaded(NativeContentAd nativeContentAd) {
            try{

                NativeContentAdView adView =  (NativeContentAdView)SettingActivity.this.getLayoutInflater().inflate(R.layout.native_gg_ad_content_in_app, null);
                populateContentAdView(nativeContentAd, adView);
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(adView);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    // When the native ad fails, falls back to the banner ad view.
    class BannerAdListener extends AdListener {

        /**
         * Called when the native AdLoader fails. Each failure builds a fresh banner request whose
         * listener shows the banner once it loads and hides it when it also fails.
         */
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            AdView adView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    adView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            adView.loadAd(adRequest);

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }
    }
    /**
     * Builds one AdLoader for the native ad unit in R.string.NATIVE_ADVANCED_ADMOB that accepts
     * both app-install and content formats, so whichever format is served reaches the matching
     * listener; a failure goes to BannerAdListener.
     */
    private void loadAds()
    {
        // Looked up before any request, because the load listeners add their views to it.
        nativeAdContainer = (LinearLayout)findViewById(R.id.layout_native_ads);
        try{
            AdLoader.Builder builder = new AdLoader.Builder(SettingActivity.this, getString(R.string.NATIVE_ADVANCED_ADMOB));
            builder.forAppInstallAd(new SettingActivity.AppInstallAdLoadedListener());

            builder.forContentAd(new SettingActivity.ContentAdLoadedListener());
            // Options to pass to the AdLoader.
            NativeAdOptions options = new NativeAdOptions.Builder()
                    .setVideoOptions(new VideoOptions.Builder()
                            .setStartMuted(false)
                            .build())
                    .build();
            // Video assets are requested to start with sound on.
            builder.withNativeAdOptions(options);
            AdLoader adLoader = builder.withAdListener(new SettingActivity.BannerAdListener()).build();
            // A request is sent when tryAdsCount is above 2 or adsDisabled is false, and in either
            // case only while isAdsRemoved is false. For example tryAdsCount 1 with adsDisabled
            // true sends nothing, while tryAdsCount 3 with adsDisabled true sends a request unless
            // ads are removed. With no request nothing fails, so the banner is not loaded either.
            if (MusicPlayerActivity.tryAdsCount > 2 || !MusicPlayerActivity.adsDisabled)
            {
                if (!MusicPlayerActivity.isAdsRemoved) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adLoader.loadAd(adRequest);
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Fills an app-install ad view: registers each asset view, writes headline, body, call to
     * action and icon, chooses between video and image, shows or hides the optional price, store
     * and rating, and finally calls setNativeAd, which binds the ad to the views registered above,
     * so that call stays last.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController videoController = nativeAppInstallAd.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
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
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        // The media view's height can only be read after layout, so the check runs 500 ms later. A
        // height from 1 to 549 px keeps wrap_content; 0, meaning not yet measured, or 550 and
        // above fixes it at 550 px. For example 300 keeps wrap_content and 800 becomes 550.
        final MediaView mediaView = (MediaView)adView.findViewById(R.id.appinstall_media);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (mediaView.getHeight()>0&&mediaView.getHeight()<550)
                {
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }else {
                    mediaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 550));

                }
            }
        },500);
        // The view is not yet attached or laid out here, so this logs the height before the
        // delayed check, which is 0 until layout has happened.
        Log.d("mediaview","Height: "+mediaView.getHeight());
        ImageView mainImageView = (ImageView)adView.findViewById(R.id.appinstall_image);
        // Video ads use the MediaView and hide the still image; others hide the MediaView and show
        // the ad's first image, so an image ad with an empty image list throws, which the calling
        // listener catches.
        if (videoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
            Log.d("mediaview","is video");
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            Log.d("mediaview","is image");
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }
        // INVISIBLE rather than GONE keeps the empty slot's space, so the layout does not shift
        // between ads with and without price, store or rating.
        if (nativeAppInstallAd.getPrice() == null) {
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
    /**
     * Fills a content ad view the same way: assets are registered, texts set, the first image
     * shown if there is one, and the logo hidden when the ad has none, before setNativeAd binds
     * the ad.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();

        // With an empty image list the image view keeps whatever the layout gave it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        NativeAd.Image logoImage = nativeContentAd.getLogo();
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }
}
