/*
 * Tests the broadcast handling of SaveMyLifeService. Once started, it counts screen-on events in
 * the "active_lock" int of the "Pandora.prop" preferences and opens SmartKeyActivity or
 * ChargeActivity depending on the "lockscreen" and "smartcharge" flags in the "setting"
 * preferences. send() fires one broadcast, drains the main looper so the registered receiver runs,
 * and reports which activity, if any, was started. The flags take effect on the next start
 * command, not at broadcast time.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.pin.ChargeActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey.SmartKeyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveMyLifeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String send(String action) {
        app.sendBroadcast(new Intent(action));
        // Receivers are dispatched on the main looper, so without idle() no activity would have
        // been started yet.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the next started activity also consumes it, so each send sees only the activity
        // its own broadcast opened.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private int activeLock() {
        // Reads 0 until the service has written the counter.
        return app.getSharedPreferences("Pandora.prop", Context.MODE_PRIVATE).getInt("active_lock", 0);
    }

    @Test
    public void runningServiceCountsScreenOnAndOpensLockScreenOnEveryFifthOnline() {
        ServiceController<SaveMyLifeService> service =
                Robolectric.buildService(SaveMyLifeService.class).create().startCommand(0, 1);
        List<Integer> opened = new ArrayList<>();
        // With the default connectivity state, screen-on number n opens the lock for n = 1, 6 and
        // 11, every fifth starting with the first, while all 11 are counted.
        for (int i = 1; i <= 11; i++) {
            String next = send(Intent.ACTION_SCREEN_ON);
            if (next != null) {
                assertEquals(SmartKeyActivity.class.getName(), next);
                opened.add(i);
            }
        }
        assertEquals(Arrays.asList(1, 6, 11), opened);
        assertEquals(11, activeLock());

        // After destroy the receiver is gone: no activity opens and the counter stays at 11.
        service.destroy();
        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertEquals(11, activeLock());
    }

    @Test
    public void offlineScreenOnOnlyCounts() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network models being offline: screen-on is still counted but never opens
        // the lock.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(SaveMyLifeService.class).create().startCommand(0, 1);

        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertEquals(2, activeLock());
    }

    @Test
    public void eachStartRereadsTheSettingFlags() {
        SharedPreferences settings = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flags are in place before the service starts.
        settings.edit().putBoolean("lockscreen", false).putBoolean("smartcharge", false).commit();
        ServiceController<SaveMyLifeService> service =
                Robolectric.buildService(SaveMyLifeService.class).create().startCommand(0, 1);
        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertNull(send(Intent.ACTION_POWER_CONNECTED));
        assertEquals(0, activeLock());

        settings.edit().putBoolean("lockscreen", true).commit();
        // Two further starts must not register a second receiver: one screen-on opens one activity
        // and raises the counter by 1, not 2.
        service.startCommand(0, 2).startCommand(0, 3);
        assertEquals(SmartKeyActivity.class.getName(), send(Intent.ACTION_SCREEN_ON));
        assertEquals(1, activeLock());
        assertNull(send(Intent.ACTION_POWER_CONNECTED));

        // Swapping the flags applies only after the next start command.
        settings.edit().putBoolean("lockscreen", false).putBoolean("smartcharge", true).commit();
        service.startCommand(0, 4);
        assertNull(send(Intent.ACTION_SCREEN_ON));
        assertEquals(1, activeLock());
        assertEquals(ChargeActivity.class.getName(), send(Intent.ACTION_POWER_CONNECTED));
    }
}
