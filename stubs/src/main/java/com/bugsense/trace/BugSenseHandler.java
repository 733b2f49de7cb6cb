/*
 * Stand-in for the BugSense crash reporter (not served on Maven Central). Sessions are only
 * logged, no crash report is sent.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public final class BugSenseHandler {

	private static final String TAG = "BugSenseHandler";

	/**
	 * Ignores the API key, which BugSense uses to file reports.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.d(TAG, "initAndStartSession");
	}

	public static void flush(Context context) {
		Log.d(TAG, "flush");
	}
}
