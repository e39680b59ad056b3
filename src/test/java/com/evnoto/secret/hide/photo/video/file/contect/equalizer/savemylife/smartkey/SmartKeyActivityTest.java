/*
 * Tests SmartKeyActivity, the lock page opened on screen-on. It must show over the keyguard,
 * display the time as two-digit hours and minutes and the date in the "EE dd/MM" pattern, give the
 * root view a background, and shimmer the slide-to-unlock text. Back is ignored, and paging to 0
 * finishes it.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.savemylife.smartkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.romainpiel.shimmer.ShimmerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SmartKeyActivityTest {

    @Test
    public void showsLockPageOverKeyguardAndClosesOnPageZero() {
        // Robolectric plays animations through while idling, so the shimmer is caught at draws
        ActivityController<SmartKeyActivity> controller = Robolectric.buildActivity(SmartKeyActivity.class);
        // The listener is attached before setup() so it sees the first draws, since Robolectric
        // can finish the animation before any check made afterwards.
        final View decor = controller.get().getWindow().getDecorView();
        // A one-element array lets the lambda set a result it captures; the |= keeps it true once
        // any draw saw the text shimmering.
        final boolean[] shimmered = {false};
        decor.getViewTreeObserver().addOnPreDrawListener(() -> {
            ShimmerTextView slide = (ShimmerTextView) decor.findViewById(R.id.tvSlideToUnlockLockScreen);
            shimmered[0] |= slide != null && slide.isShimmering();
            return true;
        });
        SmartKeyActivity activity = controller.setup().get();

        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // Only the shape of the time is checked, because the clock moves between setup and the
        // assertion.
        assertTrue(((TextView) activity.findViewById(R.id.tvTimeLockScreen)).getText().toString()
                .matches("\\d\\d:\\d\\d"));
        // The expected date is built with the same pattern and the default locale, so the check
        // holds in any locale.
        assertEquals(new SimpleDateFormat("EE dd/MM", Locale.getDefault()).format(new Date()),
                ((TextView) activity.findViewById(R.id.tvDateLockScreen)).getText().toString());
        assertNotNull(activity.findViewById(R.id.root).getBackground());
        assertTrue(shimmered[0]);

        // As on the charge screen, back is swallowed and only paging to 0 finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPagerLockScreen);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertTrue(activity.isFinishing());
    }
}
