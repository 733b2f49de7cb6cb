/*
 * Alarm service that sends all stored metrics every fifteen minutes.
 */
package com.ralnevan.sdk.alarm;

import android.app.AlarmManager;

import com.ralnevan.sdk.metrics.RalnevanMetricsManager;

import java.util.Map;

/**
 * Sends the stored metrics every 15 minutes.
 */
public class MetricsIntentService extends AlarmIntentService {

	public MetricsIntentService() {
		super("MetricsIntentService");
	}

	@Override
	public long getPeriod() {
		return AlarmManager.INTERVAL_FIFTEEN_MINUTES;
	}

	@Override
	protected void run(Map<String, String> extras) {
		// Runs on the IntentService worker thread, so the network send does not block the main
		// thread.
		RalnevanMetricsManager.sendAllStats(this);
	}
}
