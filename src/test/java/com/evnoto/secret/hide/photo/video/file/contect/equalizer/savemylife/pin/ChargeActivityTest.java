/*
 * Tests the charging screen. A running SaveMyLifeService opens ChargeActivity when power connects,
 * and the screen shows the battery level, the charging state and a remaining-time estimate from
 * BatteryTimeEstimator, built from the sticky battery intent, the charge counter and memory use.
 * The second test pins BatteryTimeEstimator's capacity bands and memory-waste steps directly.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.SaveMyLifeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent powerConnected() {
        // Returns the activity started in response, or null when the service opened nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void powerConnectedOpensChargeScreenWithLevelAndEstimate() {
        // 72% of a 3000 mAh battery, charging, 2% of memory in use: 10h x 72% = 7h12m
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 72).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 2160000);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.totalMem = 1000;
        // 980 free of 1000 leaves 20 in use, the 2% in the comment above.
        memoryInfo.availMem = 980;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        ServiceController<SaveMyLifeService> service =
                Robolectric.buildService(SaveMyLifeService.class).create().startCommand(0, 1);
        Intent next = powerConnected();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());

        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, next).setup().get();
        // The flag lets the screen appear over the keyguard.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertEquals("72%", ((TextView) activity.findViewById(R.id.tvLevelPin)).getText().toString());
        assertEquals("Charging", ((TextView) activity.findViewById(R.id.tvStatePin)).getText().toString());
        assertEquals("7h12m", ((TextView) activity.findViewById(R.id.tvTimePin)).getText().toString());

        // Back is swallowed; the pager opens on page 1, and only moving it to page 0 finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerLockScreen);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(activity.isFinishing());

        // With smartcharge off, a fresh start command leaves power connect opening nothing.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("smartcharge", false).commit();
        service.startCommand(0, 2);
        assertNull(powerConnected());
    }

    @Test
    public void estimateBandsByCapacityChargingAndMemoryWaste() {
        // Each case fits a full-battery time per band, scaled by the level: below 2000 mAh 8h idle
        // and 6h charging, 2000 to 3299 12h idle and 10h charging, 3300 and up 15h idle and 13h
        // charging; for example 3300 at 50% idle gives 15h × 0.5 = 7h30m.
        assertEquals("4h0m", BatteryTimeEstimator.estimateBatteryTime(1999, 50, false, 0));
        assertEquals("3h0m", BatteryTimeEstimator.estimateBatteryTime(1999, 50, true, 4));
        assertEquals("5h0m", BatteryTimeEstimator.estimateBatteryTime(2000, 50, true, 0));
        assertEquals("6h0m", BatteryTimeEstimator.estimateBatteryTime(3299, 50, false, 0));
        assertEquals("6h30m", BatteryTimeEstimator.estimateBatteryTime(3300, 50, true, 0));
        assertEquals("7h30m", BatteryTimeEstimator.estimateBatteryTime(3300, 50, false, 0));

        // At 4000 mAh, full and idle, memory waste cuts the 15h in steps: under 5 nothing, 5 to 9
        // ten minutes, 10 to 19 thirty, 20 to 29 forty-five, and 30 or more, up to 90 at least,
        // one hour.
        String[] expected = {"15h0m", "14h50m", "14h50m", "14h30m", "14h30m", "14h15m", "14h15m", "14h0m", "14h0m"};
        int[] waste = {4, 5, 9, 10, 19, 20, 29, 30, 90};
        for (int i = 0; i < waste.length; i++)
            assertEquals("waste " + waste[i], expected[i],
                    BatteryTimeEstimator.estimateBatteryTime(4000, 100, false, waste[i]));
    }
}
