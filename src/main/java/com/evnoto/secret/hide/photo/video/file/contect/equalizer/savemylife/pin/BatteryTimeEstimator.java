/*
 * Estimates the remaining battery time as an "XhYm" string and checks whether a network is
 * available. estimateBatteryTime picks a maximum runtime from the capacity band and charging
 * state, cuts it by the memory-waste band, scales it by the charge percent and formats the result.
 * The two static fields hold the last maximum and remaining times, and each call overwrites them.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class BatteryTimeEstimator {
    private static long maxTimeMillis = TimeUnit.HOURS.toMillis(12);
    private static long remainTimeMillis = maxTimeMillis;

    /**
     * Example: capacity 3000, not charging, waste 15 and level 50 give 12h minus 30m, which is
     * 41,400,000 ms. Half of that is 20,700,000 ms, returned as "5h45m".
     */
    static String estimateBatteryTime(int capacity, int level, boolean charging, int memWastePercent) {
        // The bands are below 2000, 2000 to 3299, and 3300 or more. In the cut that follows, a
        // waste below 5 (including a negative value) leaves the maximum unchanged.
        if (capacity < 2000) {
            if (charging)
                maxTimeMillis = TimeUnit.HOURS.toMillis(6);
            else
                maxTimeMillis = TimeUnit.HOURS.toMillis(8);
        } else if (capacity >= 2000 && capacity < 3300) {
            if (charging)
                maxTimeMillis = TimeUnit.HOURS.toMillis(10);
            else
                maxTimeMillis = TimeUnit.HOURS.toMillis(12);
        } else {
            if (charging)
                maxTimeMillis = TimeUnit.HOURS.toMillis(13);
            else
                maxTimeMillis = TimeUnit.HOURS.toMillis(15);
        }

        // Higher waste percent bands lower the max time
        if (memWastePercent < 10 && memWastePercent >= 5)
            maxTimeMillis -= TimeUnit.MINUTES.toMillis(10);
        else if (memWastePercent >= 10 && memWastePercent < 20)
            maxTimeMillis -= TimeUnit.MINUTES.toMillis(30);
        else if (memWastePercent >= 20 && memWastePercent < 30)
            maxTimeMillis -= TimeUnit.MINUTES.toMillis(45);
        else if (memWastePercent >= 30)
            maxTimeMillis -= TimeUnit.HOURS.toMillis(1);

        // Factor percent to time
        remainTimeMillis = Math.abs(level * maxTimeMillis / 100);

        // Time display
        long hours = TimeUnit.MILLISECONDS.toHours(remainTimeMillis);
        // Subtracting the whole hours first keeps minutes in 0..59, and both parts are truncated
        // rather than rounded.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainTimeMillis - TimeUnit.HOURS.toMillis(hours));

        Log.d("yyyymain", "capacity:" + capacity + "-percent:" + level + "-time remain:" + remainTimeMillis+ "-time max:" + maxTimeMillis);
        return hours + "h" + minutes +"m";
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when the service exists and reports an active network, so a missing
        // service gives false.
        return (conManager != null && conManager.getActiveNetworkInfo() != null);
    }
}
