/*
 * Feeds the lock-screen pager with an empty BlankFragment at position 0 and a LockScreenFragment
 * at position 1. SmartKeyActivity opens on page 1 and finishes when page 0 is selected.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.BlankFragment;

public class SmartKeyPagerAdapter extends FragmentPagerAdapter {

    public SmartKeyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new BlankFragment();
            case 1:
                return new LockScreenFragment();
        }
        // Only positions 0 and 1 produce a fragment, and getCount limits the pager to those two.
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
