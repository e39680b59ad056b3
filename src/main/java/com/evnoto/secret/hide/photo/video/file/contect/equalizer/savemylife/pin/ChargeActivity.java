package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin;

import android.support.v4.view.PagerAdapter;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey.SmartKeyActivity;

/** The charging screen: the lock screen's window and pager, with the battery page. */
public class ChargeActivity extends SmartKeyActivity {

    @Override
    protected PagerAdapter createAdapter() {
        return new ScreenPagerAdapter(getSupportFragmentManager());
    }
}
