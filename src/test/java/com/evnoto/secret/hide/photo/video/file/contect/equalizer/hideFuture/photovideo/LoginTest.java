/*
 * Checks the PIN screen. It is opened by a long press on the music player's gift box, accepts the
 * default 1234 when no PIN is stored and accepts only the stored PIN once one is saved. A wrong
 * PIN keeps the screen open, and the delete key drops the last digit entered.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.MusicPlayerActivity;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.Hide_Main;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.hideFuture.photovideo.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Indexed by digit value, so DIGITS[7] is the 7 key.
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private static void type(Activity login, String pin) {
        for (char c : pin.toCharArray()) {
            // c - '0' turns '7' into 7. The pin must hold only the digits 0 to 9, or the index
            // goes out of range.
            login.findViewById(DIGITS[c - '0']).performClick();
        }
        // Pressing OK submits the digits entered so far.
        login.findViewById(R.id.iv_btn_ok).performClick();
    }

    @Test
    public void giftBoxLongPressOpensLoginAndOnlyTheRightPinOpensHideMain() {
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        player.findViewById(R.id.img_giftbox).performLongClick();
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // Started activities are recorded in one shared queue, so the Login intent is cleared
        // here; otherwise the assertNull below would see it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Built from the very intent the gift box sent.
        Login login = Robolectric.buildActivity(Login.class, next).setup().get();
        type(login, "9999");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", ((TextView) login.findViewById(R.id.tv_alt_pass)).getText().toString());
        // A wrong PIN starts nothing, keeps the screen open and shows the error text.
        assertEquals("Wrong password", ((TextView) login.findViewById(R.id.tv_topon_password)).getText().toString());

        // The default 1234 opens Hide_Main and finishes the login screen.
        type(login, "1234");
        assertEquals(Hide_Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedPinReplacesTheDefaultAndDeleteRemovesLastDigit() {
        // commit() writes synchronously, so the activity built next reads 2580.
        PrefsHelper.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("security_password", "2580").commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, "1234");
        assertNull(shadowOf(login).getNextStartedActivity());

        login.findViewById(R.id.btn2).performClick();
        login.findViewById(R.id.btn5).performClick();
        login.findViewById(R.id.btn7).performClick();
        // Pressing 2, 5, 7 and then delete leaves 25, and typing 8 and 0 then gives 2580.
        login.findViewById(R.id.btn_delete).performClick();
        type(login, "80");
        assertEquals(Hide_Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
