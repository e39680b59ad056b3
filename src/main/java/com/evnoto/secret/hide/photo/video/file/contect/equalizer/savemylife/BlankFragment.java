package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

/**
 * Empty page 0 of the lock and charge pagers; the hosts close when it is selected.
 */
public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }
}
