/*
 * Shows a single layout resource as a fragment: newInstance puts the resource id into the argument
 * bundle under "layoutResId", onCreate copies it into layoutResId, and onCreateView inflates it
 * without attaching it to the container.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutFragment extends Fragment {
    public LayoutFragment() {
    }

    private int layoutResId;

    public static LayoutFragment newInstance(int layoutResId) {
        LayoutFragment sampleSlide = new LayoutFragment();

        Bundle args = new Bundle();
        args.putInt("layoutResId", layoutResId);
        sampleSlide.setArguments(args);

        return sampleSlide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read from the arguments, which are kept when the fragment is recreated;
        // without the key the field stays 0.
        if (getArguments() != null && getArguments().containsKey("layoutResId"))
            layoutResId = getArguments().getInt("layoutResId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(layoutResId, container, false);
    }
}
