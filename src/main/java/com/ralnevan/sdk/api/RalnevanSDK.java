package com.ralnevan.sdk.api;

import android.content.Context;
import android.os.Build;

import com.ralnevan.sdk.Preferences;
import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.LocationIntentService;
import com.ralnevan.sdk.alarm.MetricsIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService.RegistrationType;
import com.ralnevan.sdk.alarm.TagIntentService;
import com.ralnevan.sdk.alarm.TagIntentService.TagActionType;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.queue.TagQueueManger;
import com.ralnevan.sdk.util.ISO8601;
import com.ralnevan.sdk.util.Logger;
import com.ralnevan.sdk.wi.AlarmScheduler;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class RalnevanSDK {

	private static final String TAG = "RalnevanSDK";
	private static final Object startLock = new Object();
	private final static String APP_LAST_OPEN = "appLastOpen";

	private RalnevanSDK() {
	}

	/**
	 * Allows a developer to add a custom metric to the metric queue.
	 * 
	 * @param context
	 *            Activity context.
	 * @param action
	 *            Denotes the custom metric type.
	 * @param value
	 *            Value of the metric.
	 */
	public static void addMetric(final Context context,
			final MetricAction action, final String value) {
		// Returns before the metric is stored, since it is added on a separate thread.
		new Thread(new Runnable() {
			public void run() {
				RalnevanMetricsManager.addMetric(context, action, value);
			}
		}).start();
	}

	/**
	 * Adds unique tag to the corresponding App-ID's Tags group to which the SDK
	 * has been initialized to, by queueing it for the TagIntentService.
	 * 
	 * @param context
	 *            Current activity Context.
	 * @param tag
	 *            String tag specified by the user.E.g. "Girls dresses"
	 */
	public static void addTag(final Context context, final String tag) {

		// Below API level 8 the tag is dropped without any message.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

			new Thread(new Runnable() {
				public void run() {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("tag", tag);
					data.put("TAG_ACTION_TYPE",
							TagActionType.ADD_TAG.name());
					new TagQueueManger(context).add(new TagIntentService(),
							data);
				}
			}).start();

		}

	}

	/**
	 * Runs the given task. Only "UPDATE_APPKEY" is handled: it stores the
	 * new app key and queues a registration update.
	 * 
	 * @param context
	 *            Application Context.
	 * @param action
	 *            Task name, e.g. UPDATE_APPKEY.
	 * @param data
	 *            Task data, for UPDATE_APPKEY the new app key.
	 */
	public static Object addTask(final Context context, final String action,
			final Object data) {

		// A null action throws NullPointerException. Any other action is ignored, and null is
		// always returned.
		if (action.equals("UPDATE_APPKEY")) {
			new Thread(new Runnable() {

				public void run() {
					// The current key is saved as the old key before it is overwritten. data must
					// be a String, otherwise a ClassCastException is thrown on the background
					// thread.
					SdkData.setOldAppKey(context,
							SdkData.getAppKey(context));
					SdkData.setAppKey(context, (String) data);
					HashMap<String, String> regData = new HashMap<String, String>();
					regData.put("REGISTRATION_TYPE",
							RegistrationType.RALNEVAN_UPDATE.name());
					new RegistrationQueueManger(context).add(
							new RegistrationIntentService(), regData);
				}
			}).start();
		}
		return null;
	}

	public static void disableNotification(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				// The metric is recorded only for a device with an XID whose notifications were
				// on. The flag is cleared either way.
				if (getXidKey(context) != null
						&& isNotificationEnabled(context)) {
					RalnevanMetricsManager.addMetric(context,
							MetricAction.OS_NOTIF_DISABLED, ISO8601
									.toString(new Date()));
				}
				SdkData.enableNotification(context, false);
			}
		}).start();
	}

	public static void enableDefaultNotification(Context context, boolean enabled){
		SdkData.enableDefaultNotification(context, enabled);
	}
	
	/**
	 * Method to enable notifications.
	 * 
	 * @param context
	 *            Current activity context
	 */
	public static void enableNotification(final Context context) {
		new Thread(new Runnable() {
			public void run() {
				// Without an XID the flag is left unchanged. Nothing is recorded when
				// notifications are already on.
				if (getXidKey(context) != null
						&& !isNotificationEnabled(context)) {
					RalnevanMetricsManager.addMetric(context,
							MetricAction.OS_NOTIF_ENABLED, ISO8601
									.toString(new Date()));
					SdkData.enableNotification(context, true);
				}
			}
		}).start();
	}

	public static String getAppKey(Context context) {
		return SdkData.getAppKey(context);
	}

	static Calendar getAppLastOpen(Context context) {
		Calendar date = null;
		try {
			// Defaults to the epoch, so the first start passes the 15 minute check. A stored value
			// that fails to parse yields null, and then no app open metric is sent.
			date = ISO8601.toCalendar(Preferences.getString(context,
					APP_LAST_OPEN, ISO8601.toString(new Date(0))));
		} catch (ParseException ignore) {
		}
		return date;
	}

	/**
	 * Method return notification icon used in the notification.
	 * 
	 * @param context
	 *            Activity context
	 * @return icon identifier.
	 */
	public static int getNotifIcon(Context context) {
		return NotificationsPreference.getIcon(context);
	}

	public static String getOldC2dmXID(Context context) {
		return SdkData.getOldXIDForTags(context);
	}

	/**
	 * Method called to retrieve back the RegistrationId.
	 * 
	 * @param context
	 *            Context instance from the activity.
	 * @return registrationId The stored registration Id.
	 */
	public static String getRegistrationId(Context context) {
		return SdkData.getRegistrationId(context);
	}

	/**
	 * @return the SDK version number.
	 */
	public static String getSdkVerNumber() {
		return "2.3.2.1";
	}

	public static String getXidKey(Context context) {
		return SdkData.getXid(context);
	}

	public static boolean isDefaultNotificationsEnabled(Context context){
		return SdkData.isDefaultNotificationEnabled(context);
	}
	
	public static boolean isNotificationEnabled(Context context) {
		return SdkData.isNotificationEnabled(context);
	}

	static void registerSdk(final Context context, final String apiKey,
			final String senderId) {

		// Stored before the argument checks and the API level check. It is set even when
		// registration throws or is skipped.
		SdkData.setRegisteredSdkVer(context, getSdkVerNumber());

		// Below API level 8 only the version above is stored, and a warning is logged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (apiKey == null || apiKey.length() == 0)
				throw new IllegalArgumentException(
						"App Key should not be null or empty.");
			if (senderId == null || senderId.length() == 0)
				throw new IllegalArgumentException(
						"Sender Id should not be null or empty.");
			if (context == null)
				throw new IllegalArgumentException("Context should not be null.");

			SdkData.setAppKey(context, apiKey);
			SdkData.setSenderId(context, senderId);
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("REGISTRATION_TYPE",
					RegistrationType.C2DM_REGISTRATION.name());
			new RegistrationQueueManger(context).add(
					new RegistrationIntentService(), data);
		} else {
			Logger.w(TAG, "Android version" + Build.VERSION.SDK_INT
					+ " is not supported.");
		}
	}

	static void setAppLastOpen(Context context, Calendar date) {

		Preferences.setString(context, APP_LAST_OPEN, ISO8601
				.toString(date));
	}

	/**
	 * Method used change the notification icons for notification.
	 *
	 * @param icon
	 *            Integer value of the icon drawable to be displayed in
	 *            notification item.
	 * @param context
	 *            Activity context.
	 */
	public static void setNotificationIcon(int icon, Context context) {
		NotificationsPreference.setIcon(context, icon);
	}

	/**
	 * Starts the SDK on a background thread. On the first app open the SDK is
	 * registered; otherwise an upgrade or a registration data update is
	 * performed. An app open metric is recorded at most every 15 minutes.
	 * 
	 * @param context
	 *            Application context.
	 * @param apiKey
	 *            Application Key.
	 * @param senderId
	 *            Sender Id.
	 */
	public static synchronized void start(final Context context,
			final String apiKey, final String senderId) {
		
		// The work of overlapping calls runs one at a time, so the first open is registered once
		// and the app open is counted once.
		new Thread(new Runnable() {

			public void run() {
				synchronized (startLock) {
					if (SdkData.isAppOpenFirstTime(context)) {
						// Cleared before registering, so a registration that throws is not retried as
						// a first open by later starts.
						SdkData.setAppOpenFirstTime(context, false);
						registerSdk(context, apiKey, senderId);
					} else {

						// if the registered sdk version is null (i.e)c2dmToGcm
						// upgrade
						if (SdkData.getRegisteredSdkVer(context) == null) {
							Logger.i(TAG, "Upgrade....");
							upgradeFromC2dmToGcm(context, apiKey, senderId);
						}
						updateRegistrationData(context);
					}
				
					boolean triggerAlarm = false;
					Calendar lastAppOpen = getAppLastOpen(context);
					Calendar todayCal = Calendar.getInstance();
				
					if(lastAppOpen != null){
						// Greater than 15 minutes send ping
						if((todayCal.getTimeInMillis() - lastAppOpen.getTimeInMillis()) > (1000 * 60 * 15)){
							 setAppLastOpen(context,todayCal);
							 RalnevanMetricsManager.addMetric(context,MetricAction.APP_OPENED, ISO8601.toString(todayCal));		
							 // make sure the alarm is scheduled
							 if(!SdkData.isAppOpenFirstTime(context)) {
								 AlarmScheduler scheduler = new AlarmScheduler(context);
								 scheduler.ensureAlive(triggerAlarm);
							 }
						
						}
					}
				}
			}
		}).start();	

	}

	public static void unTag(final Context context, final String tag) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

			new Thread(new Runnable() {
				public void run() {
					HashMap<String, String> data = new HashMap<String, String>();
					data.put("tag", tag);
					data.put("TAG_ACTION_TYPE",
							TagActionType.UNTAG.name());
					new TagQueueManger(context).add(new TagIntentService(),
							data);
				}
			}).start();

		}
	}

	public static void updateRegistrationData(Context context) {
		if (SdkData.getXid(context) != null) {
			// Queues one update whenever the API level or SDK version differs from the last
			// recorded ones. It then records them so the same change is not queued again. Nothing
			// happens without an XID.
			if ((SdkData.getLastUpdatedOSVer(context) != Build.VERSION.SDK_INT)
					|| (!(SdkData.getLastUpdatedSDKVer(context)
							.equals(getSdkVerNumber())))) {
				Logger.i(TAG,"Update OS and SDK version.");
				HashMap<String, String> regData = new HashMap<String, String>();
				regData.put("REGISTRATION_TYPE",
						RegistrationType.RALNEVAN_UPDATE.name());
				new RegistrationQueueManger(context).add(
						new RegistrationIntentService(), regData);
				SdkData.setLastUpdatedOSVer(context, Build.VERSION.SDK_INT);
				SdkData.setLastUpdatedSDKVer(context, getSdkVerNumber());
			}
		}
	}

	/**
	 * Alarms are cancelled and queues emptied before the stored identifiers are reset, so no
	 * queued work runs against them. A failure while clearing is only logged, and the upgrade
	 * carries on.
	 */
	static void upgradeFromC2dmToGcm(Context context, String apiKey,
			String senderId) {
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.cancel(context, new LocationIntentService());
		scheduler.cancel(context, new MetricsIntentService());
		scheduler.cancel(context, new TagIntentService());
		scheduler.cancel(context, new RegistrationIntentService());
		try {
			new RegistrationQueueManger(context).clearQueue();
			RalnevanMetricsManager.removeAllMetrics(context);
			new TagQueueManger(context).clearQueue();
		} catch (Exception ex) {
			Logger.e(TAG, "Error while removing data from the queue.");
		}
		// The previous app key and XID are saved before being reset. getOldC2dmXID returns this
		// XID.
		SdkData.setOldAppKeyForTags(context, SdkData.getAppKey(context));
		SdkData.setOldXIDForTags(context, SdkData.getXid(context));
		SdkData.setAppKey(context, "");
		SdkData.setSenderId(context, "");
		SdkData.setXid(context, "");
		SdkData.setRegistrationId(context, "");
		registerSdk(context, apiKey, senderId);
	}

}
