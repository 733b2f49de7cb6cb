/*
 * Reads and writes strings in one private SharedPreferences file that every settings class of the
 * SDK shares.
 */
package com.ralnevan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings file.
 */
public final class Preferences {

	private static final String PREFS_NAME = "com.ralnevan.sdk";

	static SharedPreferences get(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return get(context).getString(key, defValue);
	}

	/**
	 * commit writes to disk before returning, so a value set here is read back by any later call.
	 */
	public static void setString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
