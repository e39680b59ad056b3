/*
 * Tests the gift screens. ShortcutActivity shows a blinking box and a close button.
 * FakeGiftActivity animates and then either closes online or opens NoneGiftActivity offline.
 * NoneGiftActivity has allow and deny buttons. startGift attaches a pre-draw listener between
 * create and start, so every frame Robolectric plays while idling records the gift's rotation, and
 * more than ten distinct angles show that the gift really turned.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.giftbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GiftboxTest {

    // Robolectric plays animations through while idling: collect the gift's angles at each draw
    private static FakeGiftActivity startGift(Set<Float> angles) {
        // Only create runs here, so the listener is in place before any later lifecycle step draws
        // the views.
        ActivityController<FakeGiftActivity> controller = Robolectric.buildActivity(FakeGiftActivity.class).create();
        View gift = controller.get().findViewById(R.id.imgTreasureFakeGift);
        gift.getViewTreeObserver().addOnPreDrawListener(() -> angles.add(gift.getRotation()));
        // postCreate and visible are called by hand because the controller is stepped through its
        // lifecycle instead of using setup.
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void shortcutShowsBlinkingGiftAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws when the component is not declared in the manifest, so this
        // checks that the shortcut screen is registered.
        assertNotNull(app.getPackageManager().getActivityInfo(new ComponentName(app, ShortcutActivity.class), 0));
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        // A non-null animation means setup started one on the box.
        assertNotNull(activity.findViewById(R.id.img_giftbox).getAnimation());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_music_song).getVisibility());
        activity.findViewById(R.id.bt_close_ads).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineGiftAnimatesAndClosesWhenTheAdFails() {
        Set<Float> angles = new HashSet<>();
        FakeGiftActivity activity = startGift(angles);
        assertTrue(angles.size() > 10);
        assertTrue(activity.isFinishing());
        // Online, the ad never loads in this environment, so the activity must close without
        // opening another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineGiftAnimatesThenOpensNoneGift() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        long start = SystemClock.uptimeMillis();
        Set<Float> angles = new HashSet<>();
        FakeGiftActivity activity = startGift(angles);
        assertTrue(angles.size() > 10);
        // Tada 2500 ms played 1 + 3 times
        assertTrue(SystemClock.uptimeMillis() - start >= 10000);
        assertEquals(NoneGiftActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noneGiftAllowOpensWifiSettingsAndDenyCloses() {
        // Allow must open the Wi-Fi settings screen and finish; deny must finish without opening
        // anything.
        Activity allow = Robolectric.buildActivity(NoneGiftActivity.class).setup().get();
        allow.findViewById(R.id.tvAllowFakeGift).performClick();
        Intent next = shadowOf(allow).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next.getAction());
        assertTrue(allow.isFinishing());

        Activity deny = Robolectric.buildActivity(NoneGiftActivity.class).setup().get();
        deny.findViewById(R.id.tvDenyFakeGift).performClick();
        assertNull(shadowOf(deny).getNextStartedActivity());
        assertTrue(deny.isFinishing());
    }
}
