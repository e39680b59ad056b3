/*
 * Drives SettingActivity under Robolectric. Its three switches must mirror the boolean entries in
 * the "setting" preferences, and each click must flip that entry and start or stop
 * SaveMyLifeService. Service calls are read from the application shadow's queues of started and
 * stopped intents, and each "next" call removes the intent it returns, so every check consumes the
 * intent its own click produced. The keyguard test sets the shadowed KeyguardManager before
 * building each activity.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.SaveMyLifeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void switchesShowAndStoreTheSettingsAndStartOrStopTheService() {
        SharedPreferences prefs = app.getSharedPreferences("setting", 0);
        // Only two keys are written; lockscreen stays unset and is read with the same default of
        // true that the loop uses, so the loop covers a switch that starts checked and two that
        // start unchecked.
        prefs.edit().putBoolean("smartcharge", false).putBoolean("shakephone", false).commit();
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] ids = {R.id.switch_bt_lockscreen, R.id.switch_bt_smartcharge, R.id.switch_bt_shake};
        String[] keys = {"lockscreen", "smartcharge", "shakephone"};
        for (int i = 0; i < ids.length; i++) {
            Switch toggle = a.findViewById(ids[i]);
            // The default true matters only for an unset key such as lockscreen, which the switch
            // must then show as checked.
            boolean stored = prefs.getBoolean(keys[i], true);
            assertEquals(keys[i], stored, toggle.isChecked());
            toggle.performClick();
            assertEquals(keys[i], !stored, prefs.getBoolean(keys[i], true));
            // A switch that was on before the click must queue a stop of the service, and one that
            // was off must queue a start.
            Intent service = stored ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService();
            assertEquals(keys[i], SaveMyLifeService.class.getName(), service.getComponent().getClassName());
        }
        a.findViewById(R.id.bt_back).performClick();
        assertTrue(a.isFinishing());
    }

    /** Clicks the switch and returns the service intent it sent: started (true) or stopped (false). */
    private boolean serviceStartedBy(SettingActivity a, int id) {
        // Returns true only when the click queued no stop and at least one start; a queued stop
        // makes it false whatever else was queued.
        a.findViewById(id).performClick();
        Intent stopped = shadowOf(app).getNextStoppedService();
        return stopped == null && shadowOf(app).getNextStartedService() != null;
    }

    @Test
    public void turningOneSwitchOffKeepsTheServiceForTheOtherStillOn() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The second and third lockscreen clicks toggle the same switch both ways, yet both must
        // report a start, and only the fifth click queues a stop, so the outcome cannot depend on
        // the clicked switch alone.
        assertTrue(serviceStartedBy(a, R.id.switch_bt_shake));
        assertTrue(serviceStartedBy(a, R.id.switch_bt_lockscreen));
        assertTrue(serviceStartedBy(a, R.id.switch_bt_lockscreen));
        assertTrue(serviceStartedBy(a, R.id.switch_bt_smartcharge));
        assertFalse(serviceStartedBy(a, R.id.switch_bt_lockscreen));
    }

    @Test
    public void lockScreenAndChargeRowsShowOnlyWithoutASecureKeyguard() {
        // A fresh activity is built for each keyguard state, because the rows are expected to
        // reflect the state present when the activity is set up.
        for (boolean secure : new boolean[]{false, true}) {
            shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(secure);
            SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
            int shown = secure ? View.GONE : View.VISIBLE;
            assertEquals(shown, a.findViewById(R.id.layout_smart_lockscreen).getVisibility());
            assertEquals(shown, a.findViewById(R.id.layout_smart_charge).getVisibility());
            assertTrue(a.findViewById(R.id.switch_bt_shake).isShown());
        }
    }
}
