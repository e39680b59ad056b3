/*
 * Tests the equalizer screen under Robolectric, with shadow effects that answer parameter reads as
 * a device would: a configurable band count, a −1500..1500 level range, and zero levels and
 * strengths. Each test builds the activity after giving MusicPlayerActivity a fresh MediaPlayer,
 * then drives the sliders, preset buttons, rotary knobs and enable switch. Results are read back
 * from the activity's fields and from the effects themselves. Slider progress is turned into an
 * expected band level by the same linear mapping the level helper computes.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnoto.secret.hide.photo.video.file.contect.equalizer.R;
import com.evnoto.secret.hide.photo.video.file.contect.equalizer.equalizer.RotorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerActivityTest.ShadowDeviceEqualizer.class, EqualizerActivityTest.ShadowBassBoost.class,
        EqualizerActivityTest.ShadowVirtualizer.class})
public class EqualizerActivityTest {

    /** Robolectric's effects answer few parameters that were never set; these answer as a device does. */
    static int id(ByteBuffer parameter) {
        // Effect parameter buffers start with the parameter id as an int in native byte order; the
        // absolute getInt leaves the position alone.
        return parameter.order(ByteOrder.nativeOrder()).getInt(0);
    }

    static Optional<ByteBuffer> shorts(short... values) {
        // Two bytes per short, in native order to match how the effect classes decode the reply.
        ByteBuffer value = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
        for (short v : values) value.putShort(v);
        // Rewinds so the reader starts at the first value, not at the end where the puts left the
        // position.
        value.rewind();
        return Optional.of(value);
    }

    @Implements(Equalizer.class)
    public static class ShadowDeviceEqualizer extends ShadowEqualizer {
        /**
         * Static so a test can change the band count before building an activity; it must be put
         * back to 5 for the other tests.
         */
        static short bands = 5;

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Answers band count, level range (min, max) and a zero band level; any other id falls
            // back to the base shadow.
            switch (id(parameter)) {
                case Equalizer.PARAM_NUM_BANDS:
                    return shorts(bands);
                case Equalizer.PARAM_LEVEL_RANGE:
                    return shorts((short) -1500, (short) 1500);
                case Equalizer.PARAM_BAND_LEVEL:
                    return shorts((short) 0);
                default:
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    @Implements(BassBoost.class)
    public static class ShadowBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Only the strength parameter has a default; any other id gets no value.
            return id(parameter) == BassBoost.PARAM_STRENGTH ? shorts((short) 0) : Optional.empty();
        }
    }

    @Implements(Virtualizer.class)
    public static class ShadowVirtualizer extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            return id(parameter) == Virtualizer.PARAM_STRENGTH ? shorts((short) 0) : Optional.empty();
        }
    }

    private EqualizerActivity a;

    @Before
    public void setUp() {
        // A fresh static player for each test, set before the activity is built.
        MusicPlayerActivity.mediaPlayer = new MediaPlayer();
        a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
    }

    private int level(int progress) {
        // Maps progress 0–100 linearly onto the activity's level range; with −1500..1500, progress
        // 70 gives −1500 + 3000 × 70 / 100 = 600. Integer division truncates.
        return a.minLevel + (a.maxLevel - a.minLevel) * progress / 100;
    }

    @Test
    public void slidersAndPresetsSetTheBandsOfThePlayersSession() {
        int bands = a.equalizer.getNumberOfBands();
        // Eight sliders: those past the band count are hidden, and the visible ones start at the
        // midpoint, 50.
        for (int i = 0; i < 8; i++) {
            assertEquals(i < bands ? View.VISIBLE : View.GONE, a.sliders[i].getVisibility());
            if (i < bands) assertEquals(50, a.sliders[i].getProgress());
        }
        // Moving a slider sets its band at once; with the shadow's range, 70 becomes 600.
        a.sliders[1].setProgress(70);
        assertEquals(level(70), a.equalizer.getBandLevel((short) 1));

        int[] ids = {R.id.bt_heavy_metal, R.id.bt_rock, R.id.bt_pop, R.id.bt_hiphop, R.id.bt_normal,
                R.id.bt_latin, R.id.bt_classic, R.id.bt_jazz, R.id.bt_dance};
        String[] names = {"Heavy Metal", "Rock", "Pop", "HipHop", "Normal", "Latin", "Classical", "Jazz", "Dance"};
        int[] pressed = {R.drawable.btn_equalizer_heavymetal_press, R.drawable.btn_equalizer_rock_press,
                R.drawable.btn_equalizer_pop_press, R.drawable.btn_equalizer_hiphop_press,
                R.drawable.btn_equalizer_normal_press, R.drawable.btn_equalizer_latin_press,
                R.drawable.btn_equalizer_classical_press, R.drawable.btn_equalizer_jazz_press,
                R.drawable.btn_equalizer_dance_press};
        // Expected progress of the first six sliders for each preset, in the order of ids; the
        // HipHop and Normal rows are identical.
        int[][] values = {{60, 60, 50, 50, 80, 80}, {66, 66, 60, 60, 45, 45}, {45, 45, 55, 55, 65, 65},
                {60, 60, 50, 50, 50, 50}, {60, 60, 50, 50, 50, 50}, {65, 65, 60, 60, 50, 50},
                {80, 69, 37, 75, 75, 75}, {60, 60, 55, 55, 42, 42}, {70, 70, 50, 50, 55, 55}};
        for (int k = 0; k < ids.length; k++) {
            ImageButton button = a.findViewById(ids[k]);
            button.performClick();
            assertEquals(names[k], ((TextView) a.findViewById(R.id.tv_music_categories)).getText().toString());
            // The pressed preset switches to its highlighted drawable.
            assertEquals(pressed[k], shadowOf(button.getDrawable()).getCreatedFromResId());
            for (int i = 0; i < 6; i++) {
                // All six sliders are checked, even past the band count; the message names the
                // preset that failed.
                assertEquals(names[k], values[k][i], a.sliders[i].getProgress());
                if (i < bands) assertEquals(names[k], level(values[k][i]), a.equalizer.getBandLevel((short) i));
            }
        }

        // Nonzero strengths first, so the Flat preset is seen to reset them.
        a.bassBoost.setStrength((short) 500);
        a.virtualizer.setStrength((short) 500);
        ImageButton flat = a.findViewById(R.id.bt_flat);
        flat.performClick();
        assertEquals("Flat", ((TextView) a.findViewById(R.id.tv_music_categories)).getText().toString());
        assertEquals(R.drawable.btn_equalizer_flat_press, shadowOf(flat.getDrawable()).getCreatedFromResId());
        // Flat zeroes every band and both strengths, and turns bass boost off.
        for (int i = 0; i < bands; i++) assertEquals(0, a.equalizer.getBandLevel((short) i));
        assertEquals(0, a.bassBoost.getRoundedStrength());
        assertFalse(a.bassBoost.getEnabled());
        assertEquals(0, a.virtualizer.getRoundedStrength());
    }

    /** Drags the knob from its centre to (x, y), given as fractions of its size. */
    private static void turn(RotorView knob, float x, float y) {
        // All three events share one timestamp; only their positions matter to the knob.
        long t = SystemClock.uptimeMillis();
        float w = knob.getMeasuredWidth(), h = knob.getMeasuredHeight();
        // Down at the centre, move to the target, up there; fractions are scaled by the measured
        // size into pixels.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x * w, y * h, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x * w, y * h, 0));
        // Runs posted work so any effect change queued by the knob is applied before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The angle the knob draws its rotor at. */
    private static float angle(RotorView knob) {
        final float[] degrees = {0};
        // A canvas whose rotate(float) adds up every angle the knob applies while drawing into it.
        knob.draw(new Canvas() {
            @Override
            public void rotate(float d) {
                degrees[0] += d;
            }
        });
        return degrees[0];
    }

    private int strength(int k) {
        // k follows the loop below: 0 is bass boost, 1 is the virtualizer.
        return k == 0 ? a.bassBoost.getRoundedStrength() : a.virtualizer.getRoundedStrength();
    }

    @Test
    public void knobsSetTheirEffectsStrengthAndShowItBack() {
        for (int k = 0; k < 2; k++) {
            ViewGroup group = a.findViewById(k == 0 ? R.id.layout_bass_booster : R.id.layout_vituarlizer);
            // The knob is the last child of its group.
            RotorView knob = (RotorView) group.getChildAt(group.getChildCount() - 1);
            AudioEffect effect = k == 0 ? a.bassBoost : a.virtualizer;
            // Drags to the middle of the knob's right edge.
            turn(knob, 1f, 0.5f);
            // Straight right is 225 of the knob's 270 degrees: 83 %.
            assertEquals(830, strength(k));
            // A nonzero strength turns the effect on.
            assertTrue(effect.getEnabled());
            float shown = angle(knob);
            // Reloading state from the effects must redraw the rotor at the same angle, within
            // 0.01 degrees.
            a.refreshState();
            assertEquals(shown, angle(knob), 0.01f);

            // The bottom-left corner reads as zero strength, which also turns the effect off.
            turn(knob, 0f, 1f);
            assertEquals(0, strength(k));
            assertFalse(effect.getEnabled());
        }
    }

    @Test
    public void anEqualizerWithMoreBandsThanSlidersOpensWithAllEight() {
        // Set before building a second activity and restored in finally, so later tests see 5
        // bands even if the build throws.
        ShadowDeviceEqualizer.bands = 10;
        try {
            a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        } finally {
            ShadowDeviceEqualizer.bands = 5;
        }
        assertEquals(10, a.equalizer.getNumberOfBands());
        // Ten bands but only eight sliders: all eight are shown.
        for (int i = 0; i < 8; i++) assertEquals(View.VISIBLE, a.sliders[i].getVisibility());
    }

    @Test
    public void switchTurnsTheEqualizerOffAndOnAndBackCloses() {
        assertTrue(a.equalizer.getEnabled());
        // Each click toggles the switch and flips the equalizer's enabled state.
        a.enableSwitch.performClick();
        assertFalse(a.equalizer.getEnabled());
        a.enableSwitch.performClick();
        assertTrue(a.equalizer.getEnabled());
        a.findViewById(R.id.back_button).performClick();
        // Back finishes the activity.
        assertTrue(a.isFinishing());
    }
}
