/*
 * Listens for phone call state changes and runs a custom ring for incoming calls. On RINGING it
 * saves the ringer mode and the music volume, silences the normal ringer and resolves the ring
 * mode. It may also arm shake detection, then starts worker threads that play a ringtone on the
 * music stream and blink the flash. These threads share the volatile running and flashOn fields
 * and the static ringing flag with this class. OFFHOOK and IDLE clear running to end them, and
 * IDLE also starts a delayed restore of the saved audio settings.
 */
package talking.ring.receiver;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import talking.ring.check.AppSettings;
import talking.ring.mode.RingModeResolver;
import talking.ring.mode.ShakeDetector;
import talking.ring.model.RingMode;
import talking.ring.model.RingMode.RING_MODE;

public class RingController extends PhoneStateListener {
    /**
     * Static and volatile, so RingtonePlayer's wait loop on another thread sees IDLE or OFFHOOK
     * without delay.
     */
    public static volatile boolean ringing = false;
    /**
     * Set on OFFHOOK and cleared only on IDLE. A call that rings in during an active call
     * therefore neither saves audio state nor starts a ring.
     */
    public static boolean offHook = false;
    /**
     * Holds the last number passed to onCallStateChanged; getContactRingtone reads it.
     */
    public static String incomingNumber="";
    
    /**
     * -1 means nothing has been saved, and RingerRestorer skips -1. These values are not reset
     * after a restore, so each later IDLE applies the last saved values again.
     */
    int savedRingerMode=-1;
    int savedVolume=-1;
    
	Context context;    
	AudioManager am;
	Vibrator vibrator;    
	
    private SensorManager sensorManager;
    private Sensor sensor;

	static String logTag = RingController.class.getSimpleName();
		
	public RingController(Context context) {
		this.context = context;
		
			am = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
			vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
			
		    sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		    sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
						
	}

	/**
	 * Ring mode for the current call. AutoModeSelector may replace it before RingtonePlayer reads
	 * its ring list.
	 */
	RingMode rMode ;
	

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		 // The number is stored before the settings check, so it is kept even when everything else
		 // is skipped.
		 RingController.incomingNumber=incomingNumber;
		
		// While AppSettings.isBluetoothEnabled is false, every call state is ignored.
		if (!AppSettings.isBluetoothEnabled(context))
			return;
			
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			Log.d(logTag, "RINGING mes getting");
	        ringing = true;
			
			 if (!offHook) {
		                        
				 // Both values are captured before anything changes, so a music volume of 0 is
				 // what RingerRestorer later puts back.
				 savedRingerMode=am.getRingerMode();  
			            
			            savedVolume=am.getStreamVolume(AudioManager.STREAM_MUSIC);		                        	 
	                    
	                    if (am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
	                        am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
	                    }
	                    
	            	    // The system ringer is silenced, and the app's ringtone plays on
	            	    // STREAM_MUSIC instead.
	            	    am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	            
	            	    rMode = RingModeResolver.getRingMode(context);
	            	    
	            	    Log.d(logTag, "type of select ring" + "->"+ rMode.getDisplayText(context));
	            	    
                    if (sensorManager != null && sensor != null
                            && shakeListener != null) {
                        
                        // Shake detection is armed when the all-modes option is set, or when the
                        // option for the resolved mode's type is set. A WIFI mode can be armed
                        // only through the all-modes option.
                        if (AppSettings.isWinterModeAll(context)
                                || (rMode.type==RingMode.RING_MODE.AVTO && AppSettings.isWinterModeAuto(context))
                                || (rMode.type==RingMode.RING_MODE.HARD && AppSettings.isWinterModeHard(context))
                                || (rMode.type==RingMode.RING_MODE.SOFT && AppSettings.isWinterModeSoft(context))
                                || (rMode.type==RingMode.RING_MODE.MANUAL && AppSettings.isWinterModeManual(context))
                                || (rMode.type==RingMode.RING_MODE.AVTO && AppSettings.isWinterModeAuto(context))
                                || (rMode.type==RingMode.RING_MODE.SILENT && AppSettings.isWinterModeSilent(context))) {
                            
                            shakeListener.setThreshold(AppSettings.getShakeSensitivity(context));
                            sensorManager.registerListener(shakeListener,
                                    sensor,
                                    SensorManager.SENSOR_DELAY_FASTEST );
                        }
                    }

	            	    
			        	// running must be true before the threads start, because each of them
			        	// exits, or skips its work, once running is false.
			        	running = true;
			        	
			        	 new Thread(new FlashBlinker(this)).start();
			        	 
			        	
			        	 // AVTO samples noise first, and AutoModeSelector then starts
			        	 // RingtonePlayer itself. WIFI is handled by WifiRingModeTask. All other
			        	 // modes play at once.
			        	 if (rMode.type==RingMode.RING_MODE.AVTO)
			        		 new Thread(new AutoModeSelector(this)).start();
			        	 else if (rMode.type==RingMode.RING_MODE.WIFI)
			        		 new Thread(new WifiRingModeTask(this)).start();
			        	 else			        	 
			        		 new Thread(new RingtonePlayer(this)).start();
			        	                                  		
		        }  		
			
			
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			
			Log.d(logTag, "IDLE mes getting");
	        // IDLE clears both flags, so the next incoming call is treated as a fresh ring.
	        ringing = false;
	        offHook = false;
	        
            if (sensorManager != null && sensor != null
                    && shakeListener != null) {
                sensorManager.unregisterListener(shakeListener);
            }	   	        
	        
	        // Clearing running ends the flash, auto-select and ringtone loops.
	        running=false;
	        
			// The restore runs on its own thread and waits one second before changing audio
			// settings.
			new Thread(new RingerRestorer(this)).start();			
			
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:

			Log.d(logTag, "OFFHOOK mes getting");
		    ringing = false;
		    offHook = true;
		    
            if (sensorManager != null && sensor != null
                    && shakeListener != null) {
                sensorManager.unregisterListener(shakeListener);
            }	   
		    
		    // Answering stops the ring but leaves the saved ringer mode and volume in place until
		    // IDLE restores them.
		    running=false;
			
			break;
		}
	}

	volatile boolean running=false;
    /**
     * Built with this, so the handler reads and writes this controller's running flag and context.
     */
    final private ShakeDetector shakeListener = new HookPressHandler(this);

	/**
	 * RingtonePlayer writes this once per step, and FlashBlinker reads it.
	 */
	volatile boolean flashOn=false;
	boolean flashing=false;

    /**
     * Looks the caller up among contacts and returns that contact's custom ringtone. It returns
     * null when the number is null, when no contact matches, when the contact has no custom
     * ringtone, or when the query throws. Only the first matching row is used, and the finally
     * block closes the cursor in every case.
     */
    final Ringtone getContactRingtone() {

        Ringtone ringtone = null;
        Cursor cursor = null;
        Uri uri = null;
        try {
            if (incomingNumber == null) {
                ringtone = null;
            } else {
                uri = Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(incomingNumber));

                if (uri == null) {
                    ringtone = null;
                } else {
                    cursor = context.getContentResolver()
                            .query(uri,
                                    new String[] {
                                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                                            ContactsContract.PhoneLookup.CUSTOM_RINGTONE },
                                    null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        ringtone = null;
                    } else {

                        String uriString = cursor
                                .getString(cursor
                                        .getColumnIndex(ContactsContract.PhoneLookup.CUSTOM_RINGTONE));
                        if (uriString == null || uriString.length() == 0) {
                            ringtone = null;
                        } else {
                            ringtone = RingtoneManager.getRingtone(context,
                                    Uri.parse(uriString));
                        }
                    }

                }

            }
        } catch (Exception ex) {
        	Log.d(logTag, "e:"+ex);
        	ringtone = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

                

        return ringtone;
    }
	
    /**
     * Returns the device's default ringtone, or null if loading it throws.
     */
    final Ringtone getDefaultRingtone ()
    {
    	  Ringtone ringtone = null;
           try {
               Uri notificationUri = RingtoneManager
                       .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
               ringtone = RingtoneManager
                       .getRingtone(context, notificationUri);
           } catch (Exception ex) {
        	   
           }
           return ringtone;
    }

	
	
    // Sends a headset-hook key press (down, then up) as media button broadcasts.
    public static void pressHeadsetHook(Context context) {

        // Because a receiver permission is given, only receivers holding CALL_PRIVILEGED get these
        // broadcasts.
        Intent bi = new Intent(Intent.ACTION_MEDIA_BUTTON);
        bi.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(bi, "android.permission.CALL_PRIVILEGED");

        // The up event follows the down event, so together they form one full key press.
        Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        context.sendOrderedBroadcast(i, "android.permission.CALL_PRIVILEGED");
    }	
	
}
