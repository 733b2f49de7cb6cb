/*
 * Stand-in for Google Analytics v2's Tracker (not served on Maven Central). Events and social
 * interactions are only logged, nothing is sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.d(EasyTracker.TAG, "event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void sendSocial(String network, String action, String target) {
		Log.d(EasyTracker.TAG, "social " + network + "/" + action + "/" + target);
	}
}
