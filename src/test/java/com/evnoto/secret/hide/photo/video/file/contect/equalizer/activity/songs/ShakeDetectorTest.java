/*
 * Feeds accelerometer events with chosen x values into ShakeDetector and counts listener calls in
 * a one-element array, which the lambda can increment because the array reference is final.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
    private final int[] shakes = {0};

    private void feed(ShakeDetector detector, float... sums) {
        for (float x : sums) {
            // Every event carries timestamp 1, so the only real gap in time is the sleep below.
            detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{x, 0, 0})
                    .setTimestamp(1).build());
        }
    }

    @Test
    public void threeJumpsOverTenEachUnder200MsApartMakeOneShake() throws Exception {
        ShakeDetector detector = new ShakeDetector();
        detector.setListener(() -> shakes[0]++);
        // Swings that reach exactly 10 must not produce a shake.
        feed(detector, 10, 0, 10, 0, 10);
        assertEquals(0, shakes[0]);
        // Swings to 15 complete one shake.
        feed(detector, 15, 0, 15);
        assertEquals(1, shakes[0]);
        feed(detector, 15, 0);
        // After a 250 ms pause, a further swing must not be combined with the earlier ones into a
        // second shake.
        Thread.sleep(250);
        feed(detector, 15);
        assertEquals(1, shakes[0]);
    }
}
