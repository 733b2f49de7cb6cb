/*
 * Drives a ShakeDetector subclass on the Robolectric runner with accelerometer events that carry
 * only a z reading, and checks both the shake count and getCurVal after each event. A shake should
 * count only when the smoothed value jumps by more than the set threshold.
 */
package talking.ring.mode;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

	/**
	 * Records how many times the base class calls onShake, so the test can assert the count after
	 * each event.
	 */
	static class CountingDetector extends ShakeDetector {
		int shakes;

		@Override
		protected void onShake() {
			shakes++;
		}
	}

	private static SensorEvent z(float value) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 0f, 0f, value }).build();
	}

	@Test
	public void shakesOnlyAboveTheThreshold() {
		CountingDetector detector = new CountingDetector();
		detector.setThreshold(4);
		// This first reading seeds the smoothed value at 9.8. Without the seed, the later halfway
		// steps would not come out at 14.7 and 19.85.
		detector.onSensorChanged(z(9.8f));
		// the smoothed value moves by 4.9, truncated to 4: not above the threshold
		detector.onSensorChanged(z(19.6f));
		assertEquals(4, detector.getCurVal());
		assertEquals(0, detector.shakes);
		// 14.7 -> 19.85 moves by 5.15: a shake
		detector.onSensorChanged(z(25f));
		assertEquals(5, detector.getCurVal());
		assertEquals(1, detector.shakes);
	}
}
