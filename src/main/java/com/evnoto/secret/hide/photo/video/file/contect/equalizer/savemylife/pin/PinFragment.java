/*
 * Registers a battery receiver when the view is created and unregisters it when the view is
 * destroyed, so each battery broadcast refreshes three text views. showBattery turns the intent
 * extras into a percentage and a charging flag. It then asks BatteryTimeEstimator for a time
 * string, passing an estimated full capacity and the share of RAM in use. The views are looked up
 * before registration because the sticky intent returned by registerReceiver is shown at once.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

/**
 * Battery page of the charging screen: level, charging state and the estimated time.
 */
public class PinFragment extends Fragment {
    private TextView levelText, stateText, timeText;
    private BatteryReceiver batteryReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        levelText = (TextView) view.findViewById(R.id.tvLevelPin);
        stateText = (TextView) view.findViewById(R.id.tvStatePin);
        timeText = (TextView) view.findViewById(R.id.tvTimePin);

        batteryReceiver = new BatteryReceiver();
        // registerReceiver returns the last sticky battery intent, so the screen fills in
        // immediately instead of waiting for the next change.
        Intent battery = getActivity().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null)
            showBattery(battery);
    }

    @Override
    public void onDestroyView() {
        // Pairs with onViewCreated, so the receiver does not outlive the views it writes to.
        getActivity().unregisterReceiver(batteryReceiver);
        super.onDestroyView();
    }

    private void showBattery(Intent battery) {
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Example: level 45 with scale 50 gives 45*100/50 = 90 percent. A zero or negative scale
        // falls back to 100.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery also shows the charging text.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL;

        levelText.setText(getString(R.string.pin_level, level));
        stateText.setText(charging ? R.string.pin_charging : R.string.pin_not_charging);
        timeText.setText(BatteryTimeEstimator.estimateBatteryTime(
                getCapacity(level), level, charging, getMemoryInUsePercent()));
    }

    // Full capacity in mAh, from the remaining charge (uAh) the device reports.
    private int getCapacity(int level) {
        // BATTERY_PROPERTY_CHARGE_COUNTER needs API 21, and a level of zero would divide by zero
        // below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || level <= 0)
            return 0;
        BatteryManager batteryManager = (BatteryManager) getActivity().getSystemService(Context.BATTERY_SERVICE);
        int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
        // Example: 2,000,000 uAh at 50 percent gives 2000000/10/50 = 4000 mAh. Dividing by 1000
        // for mAh and multiplying by 100/level combine into /10/level, and integer division
        // truncates.
        return chargeCounter > 0 ? chargeCounter / 10 / level : 0;
    }

    private int getMemoryInUsePercent() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Guards the division below; a total that is not positive is treated as unknown.
        if (memoryInfo.totalMem <= 0)
            return 0;
        // Example: 4 GB total with 1 GB available gives 75.
        return (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem);
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    }
}
