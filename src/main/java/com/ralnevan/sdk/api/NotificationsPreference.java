/*
 * Stores the notification icon id as a string in Preferences and reads it back, using the app's
 * icon while none is stored.
 */
package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.Preferences;

/**
 * The icon of the SDK's push notifications; the app's own icon until one is set.
 */
public final class NotificationsPreference {

	public static void setIcon(Context context, int icon) {
		Preferences.setString(context, "notificationIcon", Integer.toString(icon));
	}

	public static int getIcon(Context context) {
		String icon = Preferences.getString(context, "notificationIcon", null);
		// The app icon from ApplicationInfo is used while nothing is stored; a stored value that
		// is not a number throws from parseInt.
		return icon != null ? Integer.parseInt(icon) : context.getApplicationInfo().icon;
	}
}
