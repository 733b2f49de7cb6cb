package com.ralnevan.sdk.wi;

import android.content.Context;

import java.util.Map;

/**
 * Work run by BaseAlarmReceiver when its alarm fires. Implementations need a public no-argument
 * constructor, since they are created by class name.
 */
public interface AlarmListener {

	/**
	 * extras are those the alarm was scheduled with, or null.
	 */
	void onTrigger(Context context, Map<String, String> extras);

	/**
	 * Milliseconds from scheduling to the first alarm.
	 */
	long getDelay(Context context);

	/**
	 * Milliseconds between repeating alarms.
	 */
	long getPeriod();
}
