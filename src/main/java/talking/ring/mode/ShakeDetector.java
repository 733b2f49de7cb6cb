/*
 * Detects shakes from accelerometer events by smoothing each axis, taking the vector length, and
 * calling onShake when that length jumps by more than threshold between two events; onShake is
 * protected so a subclass can react.
 */
package talking.ring.mode;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {

	private String TAG = ShakeDetector.class.getSimpleName();
	private float accelX;
	private float accelY;
	private float accelZ;
	private float accel;
	private float accelPrevious;
	private int threshold = 4;
	private int curVal = 0;
	
	public final void setThreshold(int threshold) {
		// Forces the next event to reseed the smoothed values instead of comparing against old
		// ones.
		accelPrevious = Float.MAX_VALUE;
		this.threshold = threshold;
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		if (accelPrevious == Float.MAX_VALUE) {
			accelX = x;
			accelY = y;
			accelZ = z;
			accel = (float) Math.sqrt(accelX*accelX + accelY*accelY + accelZ*accelZ);
			accelPrevious = accel;
		} else {
			// Each axis moves halfway toward the new reading, a running average that damps single
			// spikes.
			accelX = (x + accelX) / 2;
			accelY = (y + accelY) / 2;
			accelZ = (z + accelZ) / 2;
			accelPrevious =accel;
			accel = (float) Math.sqrt(accelX*accelX + accelY*accelY + accelZ*accelZ);
			// The difference is truncated before the absolute value is taken: a jump from 9.8 to
			// 15.7 gives 5, which exceeds the default threshold of 4.
			curVal = Math.abs((int)(accel - accelPrevious));
			if (curVal > threshold)
				onShake();
		}
		Log.d(TAG, "x:" + accelX 
				+ ",y:" + accelY
				+ ",z:" + accelZ
				+ ",accel=" + accel 
				+ ",accelPrevious:" + accelPrevious 
				+ ",curVal:" + curVal );
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
	
	public final int getCurVal() {
		return curVal;
	}
	
	protected void onShake() {
		Log.d(TAG, "SHAKE" );
	}


}
