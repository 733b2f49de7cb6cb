/*
 * Drives the camera flash on a worker thread for the length of a ring. It polls the controller's
 * shared running and flashOn flags, which RingtonePlayer updates, and returns once running turns
 * false.
 */
package talking.ring.receiver;

import android.util.Log;

import talking.ring.check.FlashlightController;

final class FlashBlinker implements Runnable {
        final RingController controller;
        
        FlashBlinker(RingController controller) {
            this.controller = controller;
        }
        @Override
        public final void run() {

            // Clears flags left over from an earlier call, so the flash stays off until the player
            // asks for it.
            controller.flashOn = false;
            controller.flashing = false;
            while (controller.running) {

                if (controller.flashOn) {

                    // flashing records that the flash has been used during this call.
                    controller.flashing = true;
                    
                    FlashlightController.turnOn();
                    Log.d(RingController.logTag, "FlashControl ON");
                    try {
                            Thread.sleep(500);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }
                    
                    FlashlightController.turnOff();
                    Log.d(RingController.logTag, "FlashControl OFF");
                    // Skips the 100 ms idle wait, so the flash turns on again at once while
                    // flashOn stays true.
                    continue;
                }
                
                // While no flash is wanted, checks the flags every 100 ms.
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
