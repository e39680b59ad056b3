/*
 * Keeps two broadcast receivers registered while the service runs. The screen-on receiver is a
 * ScreenOnReceiver, and the power-connected receiver opens ChargeActivity in a new task. Each
 * receiver is held in a field so a later start can tell whether it is already registered. That
 * prevents a second registration and lets the service unregister a receiver once its setting is
 * off. Both settings default to on when absent.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin.ChargeActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey.ScreenOnReceiver;

/**
 * Background part of the "lockscreen" and "smartcharge" settings. Every start re-reads the
 * "setting" flags and registers or unregisters the matching receivers.
 */
public class SaveMyLifeService extends Service {
    /**
     * Null means the receiver is not registered; onStartCommand and onDestroy keep the field and
     * the registration in step.
     */
    private ScreenOnReceiver screenReceiver;
    private PowerConnectedReceiver powerReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flags are read on each start, so a changed setting takes effect only when the
        // service is started again.
        SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);

        if (settings.getBoolean("lockscreen", true)) {
            if (screenReceiver == null) {
                screenReceiver = new ScreenOnReceiver();
                registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
            }
        } else if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        if (settings.getBoolean("smartcharge", true)) {
            if (powerReceiver == null) {
                powerReceiver = new PowerConnectedReceiver();
                registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
            }
        } else if (powerReceiver != null) {
            unregisterReceiver(powerReceiver);
            powerReceiver = null;
        }
        // START_STICKY asks the system to recreate the service after it is killed, which registers
        // the receivers again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only registered receivers are unregistered; unregistering one that is not registered
        // throws IllegalArgumentException.
        if (screenReceiver != null)
            unregisterReceiver(screenReceiver);
        if (powerReceiver != null)
            unregisterReceiver(powerReceiver);
        screenReceiver = null;
        powerReceiver = null;
        super.onDestroy();
    }

    class PowerConnectedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent chargeIntent = new Intent(context, ChargeActivity.class);
            // Needed because the receiver's context is not an activity.
            chargeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chargeIntent);
        }
    }
}
