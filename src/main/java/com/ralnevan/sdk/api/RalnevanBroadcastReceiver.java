/*
 * Routes three broadcast actions: C2DM registration results store the id and queue a push service
 * registration or update; C2DM messages show a notification, record a metric and reach onMessage;
 * REGISTERED_ACTION reaches onRegistered. Subclasses supply the three callbacks.
 */
package com.ralnevan.sdk.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.ralnevan.sdk.SdkData;
import com.ralnevan.sdk.alarm.RegistrationIntentService;
import com.ralnevan.sdk.alarm.RegistrationIntentService.RegistrationType;
import com.ralnevan.sdk.c2dm.GoogleCloudConstants;
import com.ralnevan.sdk.metrics.MetricAction;
import com.ralnevan.sdk.metrics.RalnevanMetricsManager;
import com.ralnevan.sdk.queue.RegistrationQueueManger;
import com.ralnevan.sdk.util.ISO8601;

import java.util.Date;
import java.util.HashMap;

/**
 * The app's receiver for C2DM results and push messages extends this. It takes the REGISTRATION
 * result, the RECEIVE of a message and the SDK's own REGISTERED_ACTION, sent once the push service
 * gave the device its XID.
 */
public abstract class RalnevanBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Sent by RegistrationIntentService, limited to this package, after a successful registration.
	 */
	public static final String REGISTERED_ACTION = "com.ralnevan.sdk.intent.REGISTERED";

	public abstract void onMessage(Context context, Bundle extras);

	public abstract void onRegistered(Context context);

	public abstract void onC2dmError(Context context, String errorId);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (GoogleCloudConstants.Intent.REGISTRATION_CALLBACK_INTENT.equals(action)) {
			handleRegistration(context, intent);
		} else if (GoogleCloudConstants.Intent.C2DM_INTENT.equals(action)) {
			// A message without extras is passed on as an empty Bundle, so the notification and
			// onMessage never get null.
			handleMessage(context, intent.getExtras() != null ? intent.getExtras() : new Bundle());
		} else if (REGISTERED_ACTION.equals(action)) {
			// Any other action is ignored.
			onRegistered(context);
		}
	}

	/**
	 * A new registration id is stored and sent to the push service: as a registration until the
	 * device has an XID, as an update after.
	 */
	private void handleRegistration(Context context, Intent intent) {
		String error = intent.getStringExtra(GoogleCloudConstants.Extra.EXTRA_ERROR);
		String registrationId = intent.getStringExtra(GoogleCloudConstants.Extra.EXTRA_REGISTRATION_ID);
		// An error is checked first, so a result with an error never stores a registration id;
		// with neither extra nothing happens.
		if (error != null) {
			onC2dmError(context, error);
		} else if (registrationId != null) {
			SdkData.setRegistrationId(context, registrationId);
			String xid = SdkData.getXid(context);
			HashMap<String, String> data = new HashMap<String, String>();
			// Empty or null XID gives RALNEVAN_REGISTRATION, for example on the first
			// registration; a stored XID gives RALNEVAN_UPDATE with the new id.
			data.put("REGISTRATION_TYPE", (xid == null || xid.length() == 0)
					? RegistrationType.RALNEVAN_REGISTRATION.name() : RegistrationType.RALNEVAN_UPDATE.name());
			new RegistrationQueueManger(context).add(new RegistrationIntentService(), data);
		}
	}

	private void handleMessage(Context context, Bundle extras) {
		// The notification depends on this switch, but onMessage below is called either way.
		if (SdkData.isNotificationEnabled(context)) {
			// Null when the app has no launcher activity, and then the notification has no tap
			// action.
			Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(NotificationsPreference.getIcon(context))
					.setContentTitle(extras.getString("com.ralnevan.sdk.NOTIFICATION_TITLE"))
					.setContentText(extras.getString("com.ralnevan.sdk.NOTIFICATION_CONTENT"))
					.setAutoCancel(true)
					.setWhen(System.currentTimeMillis());
			if (open != null) {
				builder.setContentIntent(PendingIntent.getActivity(context, 0, open, 0));
			}
			if (SdkData.isDefaultNotificationEnabled(context)) {
				builder.setDefaults(Notification.DEFAULT_ALL);
			}
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The cast keeps the low 32 bits of the time, so messages posted a millisecond apart
			// get different ids and do not replace each other.
			manager.notify((int) System.currentTimeMillis(), builder.getNotification());
			// A NOTIF_DISP metric with the display time as ISO 8601 text is recorded for each
			// notification shown.
			RalnevanMetricsManager.addMetric(context, MetricAction.NOTIF_DISP, ISO8601.toString(new Date()));
		}
		// Called after the notification step, whether or not one was shown.
		onMessage(context, extras);
	}
}
