/*
 * Intro screen built on the AppIntro library with one slide, after which Skip or Done both open
 * MusicPlayerActivity and finish. When the default preferences hold "runfirsttime" as false, it
 * goes to the player straight away.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

public class appIntro extends AppIntro {

    private SharedPreferences preferences;
    private boolean runFirstTime = true;

    @SuppressLint("ResourceAsColor")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // This key lives in the default preferences, not in the "tryAds" file whose "first_time"
        // key SplashActivity checks.
        runFirstTime = preferences.getBoolean("runfirsttime", true);

        // finish() does not return from onCreate, so the slide and bar settings below are still
        // applied to the finishing activity.
        if (!runFirstTime) {
            startActivity(new Intent(this, MusicPlayerActivity.class));
            finish();
        }


        // The single slide is the R.layout.layout resource shown through LayoutFragment.
        addSlide(LayoutFragment.newInstance(R.layout.layout));


        setBarColor(Color.parseColor("#128c7e"));
        setProgressButtonEnabled(true);
        setSeparatorColor(Color.parseColor("#128c7e"));
        showSkipButton(true);
        setProgressButtonEnabled(true);

    }
    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // Do something when users tap on Skip button.
        startActivity(new Intent(this, MusicPlayerActivity.class));
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        // Do something when users tap on Done button.
        startActivity(new Intent(this, MusicPlayerActivity.class));
        finish();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

    }
}
