/*
 * Cancels the alarms of the four SDK services, one at a time, through a single AlarmScheduler.
 */
package com.ralnevan.sdk.alarm;

import android.content.Context;

import com.ralnevan.sdk.wi.AlarmScheduler;

/**
 * Stops every alarm of the SDK and drops it from the running list, so a boot does not bring it
 * back.
 */
public final class AlarmHelper {

	public static void disableSdkAlarms(Context context) {
		// Each cancel gets a fresh instance of the service whose alarm is to stop.
		AlarmScheduler scheduler = new AlarmScheduler(context);
		scheduler.cancel(context, new LocationIntentService());
		scheduler.cancel(context, new MetricsIntentService());
		scheduler.cancel(context, new TagIntentService());
		scheduler.cancel(context, new RegistrationIntentService());
	}
}
