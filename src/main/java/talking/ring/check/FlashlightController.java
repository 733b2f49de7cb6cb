/*
 * Switches the camera flash on and off as a torch. When the manufacturer string contains motorola,
 * both calls go through MotorolaFlashControl.switchLight. Otherwise turnOn opens the camera into
 * the shared static field, starts a preview and sets torch mode, or flash-on plus an autofocus
 * call. turnOff then stops the preview and releases that camera, so the camera stays held between
 * the two calls.
 */
package talking.ring.check;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.Log;

import java.util.List;

public class FlashlightController {

    private static String TAG = FlashlightController.class.getSimpleName();

    static String manufacturer = Build.MANUFACTURER;

    public static void turnOn() {
        Log.d(TAG, "ON");
        if (manufacturer.toLowerCase().contains("motorola")) {
            try {
                MotorolaFlashControl moto = new MotorolaFlashControl();
                moto.switchLight(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reuses a camera that is already open, so a second turnOn does not open another
            // instance.
            if (camera == null) {
                try {
                    // If opening fails, the exception is only printed, camera stays null and the
                    // flash is left untouched.
                    camera = Camera.open();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (camera != null) {
                Parameters cameraParametrs = camera.getParameters();
                List<String> listSupportedFlashMode = cameraParametrs.getSupportedFlashModes();
                // A null list means the camera reports no flash modes, so the parameters are left
                // alone while the camera stays open.
                if (listSupportedFlashMode != null) {
                    cameraParametrs.setFlashMode(Parameters.FLASH_MODE_OFF);
                    try {
                        camera.setParameters(cameraParametrs);
                    } catch (Exception e) {
                        Log.d(TAG, "e:" + e);
                    }
                    camera.startPreview();
                    if (!Parameters.FLASH_MODE_TORCH.equals(cameraParametrs.getFlashMode())) {
                        // Torch mode is preferred; devices without it get FLASH_MODE_ON followed
                        // by an autofocus call whose callback does nothing.
                        if (listSupportedFlashMode.contains(Parameters.FLASH_MODE_TORCH)) {
                            cameraParametrs.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            try {
                                camera.setParameters(cameraParametrs);
                            } catch (Exception e) {
                                Log.d(TAG, "e:" + e);
                            }
                        } else {
                            cameraParametrs.setFlashMode(Parameters.FLASH_MODE_ON);
                            try {
                                camera.setParameters(cameraParametrs);
                            } catch (Exception e) {
                                Log.d(TAG, "e:" + e);
                            }
                            try {
                                camera.autoFocus(new FocusCallback());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public static void turnOff() {
        Log.d(TAG, "OFF");
        if (manufacturer.toLowerCase().contains("motorola")) {
            try {
                MotorolaFlashControl moto = new MotorolaFlashControl();
                moto.switchLight(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (camera != null) {
            // Only runs when turnOn left a camera open. Clearing the field afterwards lets the
            // next turnOn open a fresh one.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Shared by turnOn and turnOff; a non-null value means this class currently holds the camera.
     */
    static Camera camera;
}
