/*
 * On boot completion, it logs an event and calls ensureAlive(true) on a new AlarmScheduler. For
 * any other intent, it creates the listener class named in the listenerName extra through its
 * public no-argument constructor. It then records the trigger time in shared preferences and
 * decodes the optional alarmExtra JSON string into a map before calling onTrigger.
 */
package com.ralnevan.sdk.wi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.sdk.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives alarm intents and calls the registered alarm listener.
 */
public class BaseAlarmReceiver extends BroadcastReceiver {

	// claim logs coming from AlarmReceiver.
	private static final String TAG = "AlarmReceiver";

	/**
	 * Given the class name of a listener, returns a new instance of it.
	 * 
	 * @param listenerName
	 *            full class path name
	 * @return new instance of an AlarmListener or null
	 */
	private static AlarmListener getListener(final String listenerName) {
		try {
			if (listenerName != null) {
				try {
					// The false flag delays static initialization until newInstance, which runs
					// only after the type check.
					Class<?> listenerClass = Class.forName(listenerName, false,
							BaseAlarmReceiver.class.getClassLoader());
					// Checking before the cast means a wrong class name gives null instead of a
					// ClassCastException.
					if (!AlarmListener.class.isAssignableFrom(listenerClass)) {
						Logger.e(TAG, "Listener class is not an AlarmListener");
						return null;
					}
					return (AlarmListener) listenerClass.newInstance();
				} catch (ClassNotFoundException e) {
					Logger.e(TAG, "Listener class not found", e);
				} catch (IllegalAccessException e) {
					Logger.e(TAG,
							"Listener is not public or lacks public"
									+ " constructor", e);
				} catch (InstantiationException e) {
					Logger.e(TAG, "Could not create instance of listener", e);
				}
			} else {
				Logger.e(TAG, "listenerName is null");
			}
		} catch (NoClassDefFoundError e) {
			// a listener that cannot be loaded must not crash the receiver
		}
		// Every failure path ends here, so onReceive gets null and skips the trigger.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null
				&& action.equals("android.intent.action.BOOT_COMPLETED")) {
			Logger.event(Logger.LogEvent.DEVICE_BOOT_COMPLETE, "");
			new AlarmScheduler(context).ensureAlive(true);
		} else {
			AlarmListener listener = getListener(intent
					.getStringExtra("listenerName"));
			if (listener != null) {
				// keep track on latest listener
				context.getSharedPreferences("com.ralnevan.WakefulIntentService",
						Context.MODE_PRIVATE)
						.edit()
						.putLong(listener.getClass().getName() + "_lastAlarm",
								System.currentTimeMillis()).commit();

				// If alarm extra was supplied to the alarm intent then get it
				// otherwise pass null to the alarm listener
				Map<String, String> alarmExtra = null;
				if (intent.hasExtra("alarmExtra")) {
					try {
						JSONObject jsonAlarmExtra = new JSONObject(
								intent.getStringExtra("alarmExtra"));
						if (jsonAlarmExtra != null) {
							// Unlike getListeners, "{}" gives an empty map here, not null. A
							// string that fails to parse leaves alarmExtra null.
							alarmExtra = new HashMap<String, String>();
							for (Iterator<String> keys = jsonAlarmExtra.keys(); keys
									.hasNext();) {
								String key = keys.next();
								alarmExtra
										.put(key, jsonAlarmExtra.getString(key));
							}
						}
					} catch (JSONException e) {
						Logger.e(TAG,
								"Error occured while reading alarm extra from the"
										+ " alarm intent.", e);
					}
				}
				// The listener runs synchronously inside onReceive.
				listener.onTrigger(context, alarmExtra);
			}
		}
	}
}
