/*
 * Tests SplashActivity's start-up, which covers two things. It calls SaveMyLifeService according
 * to the "setting" preferences, and it opens a next screen after a delay that depends on
 * connectivity and on the "first_time" flag in "tryAds". Time moves only when the paused main
 * looper is idled, so consecutive nextAfter calls add up: a 1900 ms idle followed by a 100 ms idle
 * reaches the 2000 ms mark. The intro screen's skip and done buttons are also checked to lead to
 * MusicPlayerActivity.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.SaveMyLifeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash takes the two-second path; tests that skip this stay
        // online and take the five-second one.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the splash for the given wait and returns the screen it opened, or null. */
    private Class<?> nextAfter(Activity splash, long ms) {
        // idleFor runs every task due within the window, and the clock keeps its position across
        // calls, so the waits accumulate.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : shadowOf(next).getIntentClass();
    }

    @Test
    public void lockscreenOrSmartChargeSettingStartsTheServiceAndNeitherStopsIt() {
        // Nothing is stored yet, so setup is expected to start the service.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SaveMyLifeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.getSharedPreferences("setting", 0).edit().putBoolean("lockscreen", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SaveMyLifeService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Only with both lockscreen and smartcharge false is no start queued, and a stop is queued
        // instead.
        app.getSharedPreferences("setting", 0).edit().putBoolean("smartcharge", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(SaveMyLifeService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void offlineOpensIntroFirstThenThePlayerAfterTwoSeconds() {
        offline();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may open before 2000 ms. The next 100 ms reaches that mark, and because
        // first_time is unset the intro opens.
        assertNull(nextAfter(splash, 1900));
        assertEquals(appIntro.class, nextAfter(splash, 100));
        assertTrue(splash.isFinishing());

        // With first_time stored false the intro is skipped, and the player opens at the same 2000
        // ms.
        app.getSharedPreferences("tryAds", 0).edit().putBoolean("first_time", false).commit();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MusicPlayerActivity.class, nextAfter(splash, 2000));
    }

    @Test
    public void aSplashClosedDuringTheWaitOpensNothing() {
        offline();
        // The activity is destroyed before the delay ends, and the delayed step must then start
        // nothing.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        assertNull(nextAfter(splash, 2000));
    }

    @Test
    public void onlineWaitsFiveSecondsForTheUnloadedInterstitial() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Online with no loaded interstitial the wait is 5000 ms (4900 + 100); first_time is unset
        // here, so the intro opens.
        assertNull(nextAfter(splash, 4900));
        assertEquals(appIntro.class, nextAfter(splash, 100));
    }

    @Test
    public void introSkipAndDoneOpenThePlayer() {
        // These ids come from the appintro library's R, and a new intro is built for each button.
        for (int button : new int[]{com.github.paolorotolo.appintro.R.id.skip, com.github.paolorotolo.appintro.R.id.done}) {
            Activity intro = Robolectric.buildActivity(appIntro.class).setup().get();
            intro.findViewById(button).performClick();
            assertEquals(MusicPlayerActivity.class, shadowOf(shadowOf(intro).getNextStartedActivity()).getIntentClass());
            assertTrue(intro.isFinishing());
        }
    }
}
