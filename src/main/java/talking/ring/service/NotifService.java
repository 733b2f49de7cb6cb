/*
 * Accessibility service that reacts to notifications posted by other apps: when the Bluetooth
 * setting is on, it mutes the notification stream, sets the music stream volume and vibration from
 * the NotifMode entry for the current ring mode, and plays the default notification sound on the
 * music stream. onServiceConnected registers for notification events only and publishes the
 * instance through getSharedInstance until onUnbind clears it.
 */
package talking.ring.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import talking.ring.check.AppSettings;
import talking.ring.mode.RingModeResolver;
import talking.ring.model.Model;
import talking.ring.model.NotifMode;
import talking.ring.model.RingMode;

public class NotifService extends AccessibilityService {

	private static String TAG = NotifService.class.getSimpleName();

	/**
	 * Set when the system connects the service and cleared on unbind, so callers of
	 * getSharedInstance get null while it is not bound.
	 */
	private static NotifService sSharedInstance;

	private Context context;

	public static final int VIBRO_DELAY = 1500;

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		
		Log.d(TAG, "onServiceConnected");
		
		this.context = getApplicationContext();

		sSharedInstance = this;

		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
		// The system waits 100 ms after the latest notification event before delivering it to this
		// service.
		info.notificationTimeout = 100;

		this.setServiceInfo(info);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		Log.d(TAG, "onAccessibilityEvent");
		if (event != null)
			if (event.getClassName().equals(Notification.class.getName())) {
				handleNotification((Notification) event.getParcelableData(), event.getPackageName().toString());
			}
	}

	@Override
	public void onInterrupt() {
		Log.d(TAG, "onInterrupt");
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		sSharedInstance = null;
		return super.onUnbind(intent);
	}

	public static NotifService getSharedInstance() {
		return sSharedInstance;
	}

	public void handleNotification(Notification notification, String packageName) {
		
		// Ongoing and non-clearable notifications are ignored.
		if (notification != null && (notification.flags & Notification.FLAG_NO_CLEAR) != Notification.FLAG_NO_CLEAR
				&& (notification.flags & Notification.FLAG_ONGOING_EVENT) != Notification.FLAG_ONGOING_EVENT) {
			
			if (AppSettings.isBluetoothEnabled(context)) {
		
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				// The notification stream stays muted; the sound below plays on the music stream
				// instead, at the volume chosen here.
				audioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
		
				RingMode curRingMode = RingModeResolver.getRingMode(context);
				NotifMode notifMode = Model.get(context).notifMode;
		
				Log.d(TAG, "curRingMode:" + curRingMode.getDisplayText(context) + ",notifMode:" + notifMode);
		
				// Each test compares the same type, so at most one volume is applied; for example,
				// in SOFT mode the music volume becomes notifMode.softVolume and the phone
				// vibrates for 1500 ms if softVibro is set. A type matching none of these leaves
				// the volume unchanged, but the sound still plays.
				if (curRingMode.type == RingMode.RING_MODE.AVTO) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, notifMode.avtoVolume, 0);
					if (notifMode.avtoVibro)
						vibrator.vibrate(VIBRO_DELAY);
				}
		
				if (curRingMode.type == RingMode.RING_MODE.HARD) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, notifMode.hardVolume, 0);
					if (notifMode.hardVibro)
						vibrator.vibrate(VIBRO_DELAY);
				}
		
				if (curRingMode.type == RingMode.RING_MODE.SOFT) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, notifMode.softVolume, 0);
					if (notifMode.softVibro)
						vibrator.vibrate(VIBRO_DELAY);
				} else if (curRingMode.type == RingMode.RING_MODE.MANUAL) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, notifMode.manualVolume, 0);
					if (notifMode.manualVibro)
						vibrator.vibrate(VIBRO_DELAY);
				}
		
				if (curRingMode.type == RingMode.RING_MODE.SILENT) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, notifMode.silentVolume, 0);
					if (notifMode.silentVibro)
						vibrator.vibrate(VIBRO_DELAY);
				}
		
				// Any failure here, including a null ringtone from getRingtone, is caught and only
				// logged, so handling still returns normally.
				try {
					Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
					ringtone.setStreamType(AudioManager.STREAM_MUSIC);
					ringtone.play();
				} catch (Exception e) {
					Log.d(TAG, "e:" + e);
				}
			}
			
		}
		
	}

}
