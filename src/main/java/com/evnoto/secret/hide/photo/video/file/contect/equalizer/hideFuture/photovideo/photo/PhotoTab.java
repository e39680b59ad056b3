/*
 * Hosts two tabs in a TabHost, one running PublicPhoto and one running PrivatePhoto, each launched
 * from its own Intent, and recolours the tab headers so the current tab stands out. onCreate
 * builds both tabs and paints the first colours by hand with tab 0 shown as selected. After that,
 * onTabChanged is registered as the host's listener and repaints every header on each switch.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.photo;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PhotoTab extends TabActivity  implements  TabHost.OnTabChangeListener{

	private TabHost tabHost;

	/**
	 * Wrapping the base context lets the Calligraphy library apply its configured fonts to views
	 * inflated by this activity.
	 */
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setTheme(R.style.TabWidgetTheme);


		// Window features must be requested before the content view is created, so this comes
		// before getTabHost builds the tab layout.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);


		tabHost=getTabHost();
		// Registered before any tab is added, so every later tab switch goes through onTabChanged.
		tabHost.setOnTabChangedListener(this);

		Intent intent = new Intent(getApplicationContext(),PublicPhoto.class);
		// Intent.ACTION_VIEW serves here only as an extra key, with "public" as its value.
		intent.putExtra(Intent.ACTION_VIEW, "public");

		TabSpec tab1 = tabHost.newTabSpec("public");
		tab1.setIndicator(getText(R.string.tab_title_public));
		tab1.setContent(intent);
		tabHost.addTab(tab1);

		Intent intent2 = new Intent(this,PrivatePhoto.class);
		intent2.putExtra(Intent.ACTION_VIEW,"private");

		TabSpec tab2 = tabHost.newTabSpec("private");
		tab2.setIndicator(getText(R.string.tab_title_private));
		tab2.setContent(intent2);
		tabHost.addTab(tab2);



		// These starting colours match what onTabChanged paints with tab 0 current: index 0 light,
		// index 1 dark with default title text. Tab 0's title colour is left as the theme sets it.
		tabHost.getTabWidget().getChildAt(0).setBackgroundColor(getResources().getColor(R.color.tab_background_light));  
		tabHost.getTabWidget().getChildAt(1).setBackgroundColor(getResources().getColor(R.color.tab_background_dark));  

		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title); //Unselected Tabs
		tv.setTextColor(getResources().getColor(R.color.default_text_color));
	}

	@Override
	public void onTabChanged(String tabId) {

		// Every header is reset to the unselected look first, so the method needs no record of
		// which tab was selected before.
		for (int i=0;i<tabHost.getTabWidget().getChildCount();i++) {  
			tabHost.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tab_background_dark)); //unselected  
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs  
			tv.setTextColor(getResources().getColor(R.color.default_text_color));
		}  
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(getResources().getColor(R.color.tab_background_light)); // selected  

		TextView selectedTab = (TextView) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
		selectedTab.setTextColor(getResources().getColor(R.color.white));

	}
}
