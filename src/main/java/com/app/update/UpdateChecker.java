/*
 * Runs as a background task that decides whether to ask the server for new ad settings and stores
 * them. run() checks connectivity first, then isDue compares the saved lastCheckDate with the
 * current time. Only when no date is stored, the date lies in the future, or at least intervalDays
 * whole days have passed does performCheck fetch through Updater. It then writes adType, adURL and
 * adPubId into the preferences. The saved timestamp throttles later runs.
 */
package com.app.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.app.Logger;
import com.app.date.DateUtils;
import com.app.prefs.PrefsHelper;
import com.app.update.model.AdUpdateInfo;

import java.util.Date;

public class UpdateChecker implements Runnable {

 	private String pkg;
	/**
	 * This field is public and static, so changing it affects every instance and the static isDue
	 * check alike.
	 */
	public static int intervalDays     = 3;  
	private Context context				= null;   

	public UpdateChecker(Context context, String pkg)
	{
		this.context = context;
		this.pkg = pkg;
	}
	
	/**
	 * Check if we need check update
	 */
	public static boolean isDue(Context context)
	{
		long lastCheckDate = PrefsHelper.getLong(context, "lastCheckDate", -1L);
	
		Date date = new Date();
		long currentMillisec = date.getTime();
		
		// -1 means no check was ever recorded. A stored time later than now, for example after the
		// device clock moved back, also forces a check rather than a wait.
		if (lastCheckDate == -1L || lastCheckDate > currentMillisec) {
			Logger.log("UpdateChecker", "lastCheckDate == -1 || lastCheckDate > current");		
			return true;
		}	

		// daysBetween truncates, so 2.9 days gives 2, and with intervalDays at 3 no check runs
		// yet.
		int dif = DateUtils.daysBetween(currentMillisec, lastCheckDate); 
		Logger.log("UpdateChecker", "interval last check date: " + dif + " days");

		if ( dif >= intervalDays){
			return true;
		}
		else {
			Log.i("UpdateChecker", "unnecessary check update...");	
			return false;
		}

	}
	
	private void checkIfNeeded()
	{
		if (isDue(context)) {
			performCheck();
		}	
		else {
			Log.i("UpdateChecker", "unnecessary check update...");	
		}
	}	
	
	private void performCheck() {
		
		Log.i("UpdateChecker", "check update...");
		
		Updater updater = new Updater(pkg);
		AdUpdateInfo serverAd = updater.fetchUpdate();

        if (serverAd != null) {
        	
    		Logger.log("UpdateChecker", serverAd.toString());
  		
    		PrefsHelper.putString(context, "adType", serverAd.getAdType());    		
    		PrefsHelper.putString(context, "adURL", serverAd.getAdUrl());
    		PrefsHelper.putString(context, "adPubId", serverAd.getAdPubId());

    		// parseUpdate always sets enabled to false, so every parsed result reaches this branch
    		// and records the check time that isDue reads next.
    		if ( !serverAd.isEnabled()) {
    			
        		// save the current date in milliseconds to a long field in prefs
    			PrefsHelper.putLong(context, "lastCheckDate", new Date().getTime());
    		    
    		}
    	
    		Log.i("UpdateChecker", "check update successful");
    		
		} else{
			Log.e("UpdateChecker", "MobApp4Update is NULL");
		}
		
	}
	
	public boolean isNetworkAvailable() {
		
		boolean res = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			activeNetworkInfo.isRoaming();
			res = true;
		}
		else {
			res = false;
		}
		
		return res;
	}

	@Override
	public void run() {	
		if (isNetworkAvailable())
		{
			checkIfNeeded();
		}
		else
		{
			Logger.log("UpdateChecker", "network NOT available");
		}
	}

}
