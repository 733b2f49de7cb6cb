/*
 * Long-running foreground service that keeps ring control active. onCreate starts crash reporting,
 * posts a minimum-priority foreground notification, starts a PeriodicRefresher thread, listens for
 * call-state changes through RingController, mutes the notification stream and watches system
 * settings through RingerMuteObserver. The running flag is shared with the refresher thread: it is
 * set true in onCreate and false in onDestroy. onDestroy also removes both listeners and leaves
 * the foreground state.
 */
package talking.ring.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bugsense.trace.BugSenseHandler;

import talking.ring.R;
import talking.ring.SettingActivity;
import talking.ring.receiver.RingController;
import talking.ring.receiver.RingerMuteObserver;

public class WorkSevice extends Service {
	/**
	 * tag, context and running are package-visible so that PeriodicRefresher can read them.
	 */
	String tag = WorkSevice.class.getSimpleName();
	Context context;
	/**
	 * Must be true before the refresher thread starts, because its loop ends as soon as it reads
	 * false.
	 */
	boolean running = false;

	private RingController phoneListener;
	private RingerMuteObserver settingsObserver;
	private TelephonyManager telephonyManager;

	/**
	 * Returning null means clients cannot bind; the service only runs when started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(tag, "onCreate");
		context = getApplicationContext();

		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		running = true;
	
		Log.d(tag, "BugSenseHandler.initAndStartSession");
		BugSenseHandler.initAndStartSession(context, "YOUR_BUGSENSE_API_KEY");

		Intent notificationIntent = new Intent(context, SettingActivity.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setSmallIcon(R.drawable.ico)
				
				.setAutoCancel(false)
				.setTicker(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.app_name_info))
				
				.setContentIntent(PendingIntent.getActivity(context, 0,
						notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT))
				.setWhen(System.currentTimeMillis())
				.setContentTitle(context.getString(R.string.app_name))
				.setDefaults(Notification.DEFAULT_ALL);

		Notification notification = builder.getNotification();
		// Set the notification to be lowest priority
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification.priority = Notification.PRIORITY_MIN;
		}
	    // Keeps the service in the foreground with this notification, using the given id for it.
	    startForeground(159263487, notification);
		
		// Started after running is set, so the first refresh pass runs at once.
		new Thread(new PeriodicRefresher(this)).start();
		
		
		phoneListener = new RingController(context);
		// RingController gets call-state changes until onDestroy switches it to LISTEN_NONE.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		muteNotificationStream(context);
	    
		settingsObserver = new RingerMuteObserver(context, new Handler());
		// true also reports changes to URIs below Settings.System.
		getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
	}

	/**
	 * Called once here at start and then every minute from PeriodicRefresher, so the notification
	 * stream is muted again each time.
	 */
	final void muteNotificationStream(Context context){
		Log.d(tag, "setDeffNotiffStream");
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
	}

	/**
	 * Sends a broadcast with only the action set, so any receiver registered for
	 * "UPDATE_ACTIVITY_ACTION" gets it.
	 */
	public static void sendUpdateActivityAction(Context context) {
		Log.d("TAG", "sendUpdateActivityAction");
		Intent intent = new Intent();
		intent.setAction("UPDATE_ACTIVITY_ACTION");
		context.sendBroadcast(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(tag, "onDestroy");
		// The refresher sees this only after its current sleep, so it can run up to a minute
		// longer.
		running = false;

		if (settingsObserver != null) 
		{
			// Each teardown step has its own try, so a failure is logged and the later steps still
			// run.
			try
			{
				getContentResolver().unregisterContentObserver(settingsObserver);
			}
			catch (Exception e) 
			{
				Log.d(tag, "e=" + e);
			}
		}
		
		if (phoneListener != null) 
		 {
			try
		   	{
		         TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		         telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		     }
			catch (Exception e) 
			{
				Log.d(tag, "e=" + e);
			}
		}
		
		Log.d(tag, "BugSenseHandler.flush");
		BugSenseHandler.flush(context);
		
		// true also removes the foreground notification.
		stopForeground(true);
	}

}
