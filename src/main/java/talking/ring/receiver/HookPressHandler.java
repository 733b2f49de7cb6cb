/*
 * Responds to a shake while the phone rings, according to the winter options. It either sends a
 * headset-hook press or sets running to false, which ends the player and flash threads for this
 * call.
 */
package talking.ring.receiver;

import talking.ring.check.AppSettings;
import talking.ring.mode.ShakeDetector;

final class HookPressHandler extends ShakeDetector {
    final RingController controller;
    
    HookPressHandler(RingController controller) {
        this.controller = controller;
    }

    @Override
    protected final void onShake() {
        super.onShake();

        if (AppSettings.isWinterOptUnanswered(controller.context)) {
            RingController.pressHeadsetHook(controller.context);
        } else if (AppSettings.isWinterOptSilent(controller.context)) {
            controller.running = false;
        }
    }
}
