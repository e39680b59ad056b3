/*
 * Counts screen-on broadcasts in the "Pandora.prop" preferences under "active_lock". It opens
 * SmartKeyActivity in a new task when the count before this event is a multiple of five and a
 * network is active. Example: stored counts 0, 5 and 10 qualify, so the first, sixth and eleventh
 * events can open it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

public class ScreenOnReceiver extends BroadcastReceiver {
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private int screenOnCount;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        prefs = context.getSharedPreferences("Pandora.prop", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        screenOnCount = prefs.getInt("active_lock", 0);
        prefsEditor.putInt("active_lock", screenOnCount + 1);
        // commit() writes synchronously, so the next broadcast reads the new count.
        prefsEditor.commit();

        // Show the lock screen on every fifth event, checked against the count before this one
        if (screenOnCount % 5 == 0 && isNetworkAvailable()) {
            Intent lockScreenIntent = new Intent(context, SmartKeyActivity.class);
            lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lockScreenIntent);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network, whatever its state, counts as available.
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
