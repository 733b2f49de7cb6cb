/*
 * Plays the ring for one call, using the caller's contact ringtone if there is one and the default
 * ringtone otherwise. The sound plays on the music stream. About once per second, the loop applies
 * the next step of the ring mode's list: volume, vibration and whether the flash should blink.
 * When the controller's running flag turns false, it stops the sound and the vibration.
 */
package talking.ring.receiver;

import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.util.Log;

import talking.ring.model.RingItem;

final class RingtonePlayer implements Runnable {
    final int delayMs=1000;
    final RingController controller;

 /**
  * Index into rMode.ring; it advances once per step and stops at 29.
  */
 int ringIndex=0;

    RingtonePlayer(RingController controller) {
       this.controller = controller;
   }    

    @Override
    public final void run() {
       Ringtone ringtone;

       ringtone = controller.getContactRingtone();

        if (ringtone == null) {                    

            ringtone = controller.getDefaultRingtone();
            
        }
        
        // With no ringtone at all, nothing plays, and this call uses neither vibration nor flash.
        if (ringtone != null)
        {     
             ringtone.setStreamType(AudioManager.STREAM_MUSIC);

            ringtone.play();
            
            while (controller.running) {
                                                                           
                // The ring list needs at least as many entries as the steps taken, up to 30, since
                // the index reaches 29.
                RingItem item=controller.rMode.ring.get(ringIndex);                      
                controller.am.setStreamVolume(AudioManager.STREAM_MUSIC, item.ringVolume, 0);            
                
                if (item.isVibroOn)                    
                  controller.vibrator.vibrate(1000);
                
                // Blinking needs both the item's flag and a camera flash on the device;
                // FlashBlinker acts on flashOn.
                if (item.isFlash&& controller.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))                        
                    controller.flashOn=true;                            
                else                       
                    controller.flashOn=false;                            
                
                Log.d(RingController.logTag, "index:"+ringIndex+",ringVolume:"+item.ringVolume+",type:"+controller.rMode.getDisplayText(controller.context));
                
                
                // Example: over 40 steps, entries 0 to 29 are used once each, and entry 29 repeats
                // for the last 10.
                if (ringIndex!=29)
                   ringIndex++;
                
                waitWhileRinging(); 
                    
                }
                
              
               // Reached once running is false, so the ring ends on OFFHOOK, on IDLE or after a
               // shake.
               ringtone.stop();
               controller.vibrator.cancel();
            }
                                     

    }
    
      // Waits up to one second, returning early once the phone stops ringing.
      private static void waitWhileRinging() {
          // Checks ten times at 100 ms intervals, so when ringing ends mid-step the loop moves on
          // within about 100 ms.
          try {
              for (int i = 0; i < 10; i++) {
                  if (!RingController.ringing) {
                      break;
                  }
                  Thread.sleep(100);
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
      }    
 }
