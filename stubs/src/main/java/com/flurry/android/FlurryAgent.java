/*
 * Stand-in for the Flurry analytics agent (the served Flurry AARs lack this API). Sessions are
 * only logged, nothing is sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * Ignores the API key, which Flurry needs to send sessions.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession");
	}
}
