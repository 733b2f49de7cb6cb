/*
 * Base of the SDK's alarm-driven services: when the alarm fires, the listener starts its own class
 * as a service, and IntentService then calls run on a worker thread with the alarm's extras.
 * Subclasses give the period and the work.
 */
package com.ralnevan.sdk.alarm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ralnevan.sdk.wi.AlarmListener;

import java.util.HashMap;
import java.util.Map;

/**
 * An alarm listener whose work runs off the main thread: its alarm starts it as a service with the
 * alarm's extras.
 */
public abstract class AlarmIntentService extends IntentService implements AlarmListener {

	public AlarmIntentService(String name) {
		super(name);
	}

	@Override
	public void onTrigger(Context context, Map<String, String> extras) {
		// getClass() starts the concrete subclass, so each alarm runs its own service.
		Intent intent = new Intent(context, getClass());
		if (extras != null) {
			// A Map is not Serializable, so the extras are copied into a HashMap before they go
			// into the intent.
			intent.putExtra("alarmExtra", new HashMap<String, String>(extras));
		}
		context.startService(intent);
	}

	@Override
	public long getDelay(Context context) {
		return getPeriod();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onHandleIntent(Intent intent) {
		// With no extras the read gives null, so run must accept null extras.
		run((Map<String, String>) intent.getSerializableExtra("alarmExtra"));
	}

	protected abstract void run(Map<String, String> extras);
}
