/*
 * Shows a full-screen lock page above the keyguard, as a two-page ViewPager that opens on the lock
 * screen at page 1. Swiping to the blank page 0 finishes the activity, which acts as unlocking.
 * The back key does nothing.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

public class SmartKeyActivity extends AppCompatActivity {
    private ViewPager pager;

    private void setupViewPager() {
        // The pager is set to page 1 before its listener is added, so that initial move is never
        // reported as a selection.
        pager = (ViewPager) findViewById(R.id.viewPagerLockScreen);
        pager.setAdapter(createAdapter());
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * This method is protected and can be overridden to supply a different two-page adapter. The
     * page listener assumes that page 0 is the one that finishes.
     */
    protected PagerAdapter createAdapter() {
        return new SmartKeyPagerAdapter(getSupportFragmentManager());
    }

    public void showOverLockScreen() {
        // These flags let the window show while the device is locked, dismiss a non-secure
        // keyguard, and draw the wallpaper behind the window.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    // Reaching the blank page closes the activity, which is the only exit in this
                    // class.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before the content view, and the pager is set up after
        // setContentView because findViewById needs the inflated layout.
        showOverLockScreen();
        setContentView(R.layout.activity_screen_lock);
        setupViewPager();
    }
}
