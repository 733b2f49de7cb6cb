/*
 * Picks between the two automatic ring modes by ambient noise. It samples the noise meter for
 * about one second and compares the average with the microphone sensitivity setting. It then
 * stores the chosen mode in the controller and starts the ringtone thread if the call is still
 * ringing.
 */
package talking.ring.receiver;

import android.util.Log;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.noise.NoiseMeter;

final class AutoModeSelector implements Runnable {
    final int delayMs=1000;
       final RingController controller;
       
       AutoModeSelector(RingController controller) {
           this.controller = controller;
       }     
       
    @Override
    public final void run() {
       NoiseMeter.start();
       
       try {
           Thread.sleep(delayMs);
       } catch (Exception e) {
           e.printStackTrace();
       }
              
       final int noise = NoiseMeter.getAverage ();

       NoiseMeter.stop();
       
       // An average strictly below the threshold selects the low mode; an equal or higher average
       // selects the other one.
       if (noise < (AppSettings.getMicSensitivity(controller.context)) )
          controller.rMode = Model.get(controller.context).avtoLow;
       else
          controller.rMode = Model.get(controller.context).avtoHight;           

       Log.d(RingController.logTag, "select in avto" + "->"+ controller.rMode.getDisplayText(controller.context));
       // running may have turned false during the one-second sample, and then nothing is played.
       if (controller.running) new Thread(new RingtonePlayer(this.controller)).start();           
    }

 }
