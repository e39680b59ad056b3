/*
 * Hosts two tabs, one with the PublicVideo activity and one with PrivateVideo, each started from
 * an Intent carrying a "public" or "private" extra. The selected tab gets the light background and
 * white title; the others get the dark background and default text color, reapplied on every tab
 * change. The base context is wrapped by Calligraphy before the activity starts.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.video;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VideoTab extends TabActivity implements TabHost.OnTabChangeListener {
    private TabHost tabHost;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.TabWidgetTheme);
        // Must come before getTabHost, which sets the content view when it first creates the tab
        // host.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        Intent intent = new Intent(this, PublicVideo.class);
        intent.putExtra(Intent.ACTION_VIEW, "public");
        TabHost.TabSpec pubTab = tabHost.newTabSpec("public");
        pubTab.setIndicator(getText(R.string.tab_title_public_v));
        pubTab.setContent(intent);
        tabHost.addTab(pubTab);

        intent = new Intent(this, PrivateVideo.class);
        intent.putExtra(Intent.ACTION_VIEW, "private");
        TabHost.TabSpec privTab = tabHost.newTabSpec("private");
        privTab.setIndicator(getText(R.string.tab_title_private_v));
        privTab.setContent(intent);
        tabHost.addTab(privTab);

        // Tab 0 starts selected, so it starts light and tab 1 dark.
        tabHost.getTabWidget().getChildAt(0).setBackgroundColor(getResources().getColor(R.color.tab_background_light));
        tabHost.getTabWidget().getChildAt(1).setBackgroundColor(getResources().getColor(R.color.tab_background_dark));

        ((TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.default_text_color));

    }

    @Override
    public void onTabChanged(String tabId) {
        // Every tab is reset to the unselected look first, then only the current one is
        // highlighted, so exactly one tab ends up light.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_background_dark));
            ((TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.default_text_color));
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.tab_background_light));
        ((TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title)).setTextColor(getResources().getColor(R.color.white));
    }
}
