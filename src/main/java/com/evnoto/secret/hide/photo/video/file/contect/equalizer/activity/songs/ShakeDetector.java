/*
 * Detects a shake from three-axis sensor readings. Each event whose axis sum differs by more than
 * 10 from the last stored reading counts as a shake. Three such jumps fire the listener and clear
 * the state, provided each comes under 200 ms after the previous one and all fall within 400 ms of
 * the first. A gap of 200 ms or more resets everything.
 */
package com.evnoto.secret.hide.photo.video.file.contect.equalizer.activity.songs;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener{

  	private ShakeListener listener;
	private float lastX;
	private float lastY;
	private float lastZ;
	private int shakeCount;
	private long firstShakeTime;
	private long lastShakeTime;


    public ShakeDetector() {
		lastX = 0F;
		lastY = 0F;
		lastZ = 0F;

		shakeCount = 0;
		firstShakeTime = 0L;

	}

	/**
	 * Reset all the regs.
     */
	private void reset() {
		firstShakeTime = 0;
		shakeCount = 0;
		lastShakeTime = 0;
		lastX = 0;
		lastY = 0;
		lastZ = 0;
	}
	/**
	 * @see SensorEventListener#onAccuracyChanged(Sensor,int)
	 */
	public void onAccuracyChanged(Sensor sensor,int accuracy) {

	}

	/**
	 * @see SensorEventListener#onSensorChanged(SensorEvent)
	 */
    @Override
    public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

        // Sums are compared, not per-axis deltas, so opposite changes cancel: x rising by 6 while
        // y falls by 6 gives 0.
        float changed = Math.abs(x + y+z - lastX-lastY-lastZ);

        if (changed > 10) {
			long now = System.currentTimeMillis();
			// A value of 0 means no shake is in progress. The first big jump starts the window and
			// sets lastShakeTime to now, so the gap test below passes and counts it as shake 1.
			if (firstShakeTime == 0) {
				firstShakeTime = now;
				lastShakeTime = now;
			}
			if (now - lastShakeTime < 200) {
				lastShakeTime = now;
				shakeCount++;

				// The reading is stored only on counted shakes, so smaller changes are measured
				// against the last counted reading, not the previous event.
				lastX = x;
				lastY = y;
				lastZ = z;

				if (shakeCount >= 3) {
					// Shakes at 0, 150 and 300 ms fire, since each gap is under 200 and the total
					// of 300 is under 400. If the third arrives past 400 ms, the count keeps
					// growing without firing until a gap resets it.
					if (now - firstShakeTime < 400) {
						// setListener must be called first, because listener is used without a null
						// check.
						listener.onShake();
						reset();
					}
				}
			} else {
				// reset also zeroes the stored axes, so the next event is compared against 0, 0,
				// 0.
				reset();
			}
		}
	}


	/**
	 * @param listener the listener to set
	 */
	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public static interface ShakeListener {

		public abstract void onShake();
	}

}
