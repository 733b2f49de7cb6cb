/*
 * Reaches a hidden platform service by reflection. ServiceManager supplies the binder named
 * "hardware", IHardwareService.Stub wraps it, and setFlashlightEnabled is called on the result.
 */
package talking.ring.check;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Switches the torch of Motorola devices through the device's hardware service, which the Camera
 * API cannot reach there. Any failure is thrown to the caller.
 */
public class MotorolaFlashControl {

	public void switchLight(boolean on) throws Exception {
		Method getService = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
		IBinder binder = (IBinder) getService.invoke(null, "hardware");
		Method asInterface = Class.forName("android.os.IHardwareService$Stub").getMethod("asInterface", IBinder.class);
		Object hardware = asInterface.invoke(null, binder);
		// The method is looked up on the runtime class of the wrapped object. Any reflection
		// failure reaches the caller as an exception.
		hardware.getClass().getMethod("setFlashlightEnabled", boolean.class).invoke(hardware, on);
	}
}
