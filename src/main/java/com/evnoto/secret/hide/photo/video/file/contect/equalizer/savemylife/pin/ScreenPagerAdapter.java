/*
 * Feeds a two-page pager, with a BlankFragment at position 0 and a PinFragment at position 1. Each
 * getItem call builds a new fragment instance.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.BlankFragment;

public class ScreenPagerAdapter extends FragmentPagerAdapter {

    public ScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BlankFragment();
            case 1:
                return new PinFragment();
        }
        // Positions other than 0 and 1 get null, and getCount keeps the pager to those two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
