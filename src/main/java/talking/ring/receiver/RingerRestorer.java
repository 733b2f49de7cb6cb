/*
 * Puts back the ringer mode and music volume that RingController saved when the call started
 * ringing. It does this on its own thread after waiting one second, and skips any value still at
 * -1.
 */
package talking.ring.receiver;

import android.media.AudioManager;

final class RingerRestorer implements Runnable {
    final int delayMs=1000;
       final RingController controller;
       
       RingerRestorer(RingController controller) {
           this.controller = controller;
       }     
    
    @Override
    public final void run()
    {
     try {
         Thread.sleep(delayMs);
     } catch (Exception e) {
        e.printStackTrace();  
     }

        if (controller.savedRingerMode!=-1)
            controller.am.setRingerMode(controller.savedRingerMode) ;                              
        
        if (controller.savedVolume!=-1)                                    
           controller.am.setStreamVolume(AudioManager.STREAM_MUSIC, controller.savedVolume, 0);        

    }
  }
