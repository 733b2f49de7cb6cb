package talking.ring.check;

import android.hardware.Camera;

/**
 * Empty autofocus callback. FlashlightController only needs autoFocus to be triggered.
 */
final class FocusCallback implements Camera.AutoFocusCallback {

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Nothing to do once focusing has finished
	}

}
