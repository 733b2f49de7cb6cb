/*
 * Wraps AlarmManager for AlarmListener implementations, keying each listener by its class name,
 * which becomes both the broadcast action and the listenerName extra. schedule sets the alarm and
 * can record it through the subclass's persistListener. cancel removes both the alarm and the
 * record. ensureAlive reads getListeners and sets lost alarms again, so the subclass's store and
 * the live alarms stay in step.
 */
package com.ralnevan.sdk.wi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.ralnevan.sdk.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/**
 * Schedules alarms that BaseAlarmReceiver turns into AlarmListener calls, and keeps the list of
 * running alarms through the subclass so that they can be scheduled again, after a boot too.
 */
public abstract class AbstractAlarmScheduler {

	/**
	 * Builds the PendingIntents and, in schedule and ensureAlive, reaches AlarmManager.
	 */
	private final Context context;
	private final String tag;

	public AbstractAlarmScheduler(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	protected abstract Map<String, Map<String, String>> getListeners();

	protected abstract void persistListener(String alarmName, Map<String, String> alarmExtra);

	protected abstract void removeListener(String name);

	/**
	 * One alarm per listener class: the action names the class, so scheduling again replaces it.
	 */
	private PendingIntent alarmIntent(String name, Map<String, String> extras, int flags) {
		Intent intent = new Intent(context, BaseAlarmReceiver.class);
		intent.setAction(name);
		intent.putExtra("listenerName", name);
		if (extras != null) {
			intent.putExtra("alarmExtra", new JSONObject(extras).toString());
		}
		// Request code 0 for all alarms. FLAG_NO_CREATE returns null when no matching
		// PendingIntent exists, which cancel and ensureAlive use as an existence test.
		// FLAG_UPDATE_CURRENT overwrites the extras of an existing one.
		return PendingIntent.getBroadcast(context, 0, intent, flags);
	}

	public void schedule(AlarmListener listener, boolean persist, boolean repeat) {
		schedule(listener, persist, null, repeat);
	}

	/**
	 * persist keeps the alarm in the running list; repeat makes it fire every period after the
	 * listener's delay instead of once.
	 */
	public void schedule(AlarmListener listener, boolean persist, Map<String, String> extras, boolean repeat) {
		String name = listener.getClass().getName();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent operation = alarmIntent(name, extras, PendingIntent.FLAG_UPDATE_CURRENT);
		// Elapsed time keeps counting through sleep. Example: a delay of 60000 sets the first
		// alarm one minute from now, and the WAKEUP type wakes the device for it.
		long triggerAt = SystemClock.elapsedRealtime() + listener.getDelay(context);
		if (repeat) {
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, listener.getPeriod(), operation);
		} else {
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, operation);
		}
		if (persist) {
			persistListener(name, extras);
		}
		Logger.d(tag, "scheduled " + name);
	}

	public void cancel(Context context, AlarmListener listener) {
		String name = listener.getClass().getName();
		// Only looks the alarm up; if none is pending, AlarmManager is not asked to cancel
		// anything.
		PendingIntent operation = alarmIntent(name, null, PendingIntent.FLAG_NO_CREATE);
		if (operation != null) {
			((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(operation);
			operation.cancel();
		}
		// Runs even when no alarm was found, so the listener also leaves the subclass's list.
		removeListener(name);
	}

	/**
	 * Schedules every listener of the running list again; without force only those whose alarm is
	 * gone.
	 */
	public void ensureAlive(boolean force) {
		Map<String, Map<String, String>> listeners = getListeners();
		if (listeners == null) {
			return;
		}
		for (Map.Entry<String, Map<String, String>> entry : listeners.entrySet()) {
			String name = entry.getKey();
			// Passing null extras still matches an alarm that was scheduled with extras, because
			// extras are not part of a PendingIntent match.
			if (force || alarmIntent(name, null, PendingIntent.FLAG_NO_CREATE) == null) {
				try {
					AlarmListener listener = (AlarmListener) Class.forName(name).newInstance();
					// Restored alarms are always persisted and repeating, whatever flags they were
					// first scheduled with.
					schedule(listener, true, entry.getValue(), true);
				} catch (Exception e) {
					// A class that cannot be loaded, cast or built is logged and skipped, and the
					// loop goes on with the rest.
					Logger.e(tag, "Cannot schedule " + name, e);
				}
			}
		}
	}
}
