/*
 * Start-up screen that waits on a timer, shows an interstitial ad if one has loaded, and then
 * opens either the intro or the music player. It also loads the three feature flags from the
 * "setting" preferences into static fields, which SettingActivity reads and updates, and starts or
 * stops SaveMyLifeService to match. The timer's delay depends on whether a network is present, and
 * onDestroy cancels it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.SaveMyLifeService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SplashActivity extends Activity {

    /**
     * Shared with SettingActivity; each starts true and is overwritten from preferences in
     * onCreate.
     */
    public static boolean lockscreenEnabled = true;
    public static boolean smartChargeEnabled = true;
    public static boolean shakePhoneEnabled = true;
public static SharedPreferences settingsPrefs;

    /**
     * Holds the "first_time" key that openNextScreen reads.
     */
    public SharedPreferences tryAdsPrefs ;
    private InterstitialAd interstitialAd;
    private boolean adLoaded = false;
    private final Handler handler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Left empty, so the back key does nothing while the splash waits.
     */
    public void onBackPressed() {
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tryAdsPrefs = getApplicationContext().getSharedPreferences("tryAds",0);
        // The interstitial request starts before the timer is posted, giving it until the timer
        // fires to load.
        loadInterstitialAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_splashscreen);
        // With no active network no ad is expected, so the wait is cut to 2 s and goes straight
        // on; otherwise the 5 s wait gives the interstitial time to arrive.
        if (!isNetworkAvailable())
        {
            handler.postDelayed(new NextScreenRunnable(),2000);
        }else {

            handler.postDelayed(new AdOrNextRunnable(),5000);
        }
        //get Setting Preferences
        settingsPrefs = getApplicationContext().getSharedPreferences("setting",MODE_PRIVATE);
        lockscreenEnabled = settingsPrefs.getBoolean("lockscreen",true);
        smartChargeEnabled  = settingsPrefs.getBoolean("smartcharge",true);
        shakePhoneEnabled  = settingsPrefs.getBoolean("shakephone",true);

        // The service serves the lock screen and smart charge, so it runs while either is on. The
        // shake flag is loaded but not used in this method.
        if (lockscreenEnabled  ==true || smartChargeEnabled)
        {
            Intent startServiceIntent = new Intent(this, SaveMyLifeService.class);
            this.startService(startServiceIntent);
        }else {
            Intent stopServiceIntent = new Intent(this, SaveMyLifeService.class);
            this.stopService(stopServiceIntent);
        }
    }
    /**
     * A pending move to the next screen belongs to this instance; one that is recreated posts its
     * own.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * When interstitialAd.isLoaded() is true, this runnable calls show() and does not navigate;
     * InterstitialAdListener.onAdClosed() opens the next screen instead.
     */
    class AdOrNextRunnable implements Runnable
    {

        @Override
        public void run() {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
                openNextScreen();
            }
        }
    }
    /**
     * Used on the no-network path, so it moves on without looking at the ad.
     */
    class NextScreenRunnable implements Runnable
    {

        @Override
        public void run() {
            finish();
            openNextScreen();
        }
    }
    class InterstitialAdListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            adLoaded = false;

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adLoaded = true;
        }

        /**
         * After the user closes the interstitial, this is what opens the next screen, since
         * AdOrNextRunnable does not navigate when it shows the ad.
         */
        @Override
        public void onAdClosed() {
            super.onAdClosed();

              openNextScreen();
            finish();
        }
    }
    private void loadInterstitialAd()
    {
        // A new InterstitialAd for the unit id in R.string.INTERSTITIAL_ADMOB; its listener drives
        // navigation once the ad is closed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTITIAL_ADMOB));

        interstitialAd.setAdListener(new InterstitialAdListener());
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * A stored "first_time" of false goes to MusicPlayerActivity; true, or a missing key, goes to
     * appIntro.
     */
    private void openNextScreen() {
        boolean firstTime = tryAdsPrefs.getBoolean("first_time",true);
        if (firstTime)
        {
            Intent intent = new Intent(SplashActivity.this, appIntro.class);
            SplashActivity.this.startActivity(intent);

        }else {
            Intent intent = new Intent(SplashActivity.this, MusicPlayerActivity.class);
            SplashActivity.this.startActivity(intent);
        }
    }
    private boolean isNetworkAvailable() {
        // This only checks that an active network exists, not that it is connected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }
}
