/*
 * Base of the SDK's queued services: each firing runs the task in runTask and tells the queue
 * whether it succeeded. The wait before a try is stored per subclass in Preferences;
 * increaseBackOff doubles it after a failure and cancelBackOff resets it.
 */
package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;
import android.content.Context;

import com.ralnevan.sdk.Preferences;
import com.ralnevan.sdk.queue.QueueManger;
import com.ralnevan.sdk.wi.QueueAlarmListener;

import java.util.Map;

/**
 * Runs the head task of its queue and reports the outcome to the queue. The first try comes after
 * FIRST_BACK_OFF; each failure doubles the wait, up to MAX_BACK_OFF.
 */
public abstract class QueueIntentService extends AlarmIntentService implements QueueAlarmListener {

	static final long FIRST_BACK_OFF = 5 * 1000L;
	static final long MAX_BACK_OFF = AlarmManager.INTERVAL_HOUR;

	public QueueIntentService(String name) {
		super(name);
	}

	/**
	 * Keyed by the concrete class name, so the tag and registration queues keep separate
	 * back-offs.
	 */
	private String backOffKey() {
		return getClass().getName() + "_backOff";
	}

	@Override
	public long getDelay(Context context) {
		// Stored as a string; before the first failure the key is absent and the delay is
		// FIRST_BACK_OFF, 5000 ms.
		return Long.parseLong(Preferences.getString(context, backOffKey(), Long.toString(FIRST_BACK_OFF)));
	}

	@Override
	public long getPeriod() {
		return AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	}

	@Override
	public void increaseBackOff(Context context) {
		// Starting at 5000 ms, ten failures give 10, 20, 40 and so on up to 2,560,000 ms, and the
		// tenth doubling, 5,120,000, is cut to MAX_BACK_OFF, 3,600,000 ms.
		Preferences.setString(context, backOffKey(), Long.toString(Math.min(getDelay(context) * 2, MAX_BACK_OFF)));
	}

	@Override
	public void cancelBackOff(Context context) {
		Preferences.setString(context, backOffKey(), Long.toString(FIRST_BACK_OFF));
	}

	@Override
	protected final void run(Map<String, String> extras) {
		boolean done;
		try {
			done = runTask(extras);
		} catch (Exception e) {
			done = false;
		}
		if (done) {
			// The queue's success and failed calls decide what happens to the head task; the
			// outcome comes from runTask alone.
			queue().success();
		} else {
			queue().failed();
		}
	}

	protected abstract QueueManger queue();

	/**
	 * True when the task is done and may leave the queue.
	 */
	protected abstract boolean runTask(Map<String, String> extras) throws Exception;
}
