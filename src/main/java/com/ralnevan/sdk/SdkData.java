/*
 * Static getters and setters over Preferences, one key per value, holding registration ids,
 * versions and feature switches. Strings and ints go through Preferences; booleans and the OS
 * version use the SharedPreferences from Preferences.get directly. Every setter commits right
 * away, so a later read in another component sees the new value.
 */
package com.ralnevan.sdk;

import android.content.Context;

/**
 * The SDK's registration state, kept in Preferences. Strings are null until set, except the last
 * updated SDK version, which is "" so that it can be compared with equals.
 */
public final class SdkData {

	/**
	 * The app key sent in every request to the push service; null until it is set.
	 */
	public static String getAppKey(Context context) {
		return Preferences.getString(context, "appKey", null);
	}

	public static void setAppKey(Context context, String appKey) {
		Preferences.setString(context, "appKey", appKey);
	}

	/**
	 * The previous app key, sent as oldAppKey with a device update.
	 */
	public static String getOldAppKey(Context context) {
		return Preferences.getString(context, "oldAppKey", null);
	}

	public static void setOldAppKey(Context context, String appKey) {
		Preferences.setString(context, "oldAppKey", appKey);
	}

	/**
	 * Stored under its own key, apart from oldAppKey.
	 */
	public static void setOldAppKeyForTags(Context context, String appKey) {
		Preferences.setString(context, "oldAppKeyForTags", appKey);
	}

	/**
	 * The XID the push service gives on registration; null or empty means the device is not
	 * registered yet, which decides between a registration and an update.
	 */
	public static String getXid(Context context) {
		return Preferences.getString(context, "xid", null);
	}

	public static void setXid(Context context, String xid) {
		Preferences.setString(context, "xid", xid);
	}

	/**
	 * Sent as oldXid with a registration when it is set and non-empty.
	 */
	public static String getOldXIDForTags(Context context) {
		return Preferences.getString(context, "oldXidForTags", null);
	}

	public static void setOldXIDForTags(Context context, String xid) {
		Preferences.setString(context, "oldXidForTags", xid);
	}

	/**
	 * The C2DM registration id, stored on each REGISTRATION result and sent in the device data.
	 */
	public static String getRegistrationId(Context context) {
		return Preferences.getString(context, "registrationId", null);
	}

	public static void setRegistrationId(Context context, String registrationId) {
		Preferences.setString(context, "registrationId", registrationId);
	}

	/**
	 * The sender id put into the C2DM REGISTER request.
	 */
	public static String getSenderId(Context context) {
		return Preferences.getString(context, "senderId", null);
	}

	public static void setSenderId(Context context, String senderId) {
		Preferences.setString(context, "senderId", senderId);
	}

	public static String getRegisteredSdkVer(Context context) {
		return Preferences.getString(context, "registeredSdkVer", null);
	}

	public static void setRegisteredSdkVer(Context context, String version) {
		Preferences.setString(context, "registeredSdkVer", version);
	}

	/**
	 * The OS version at the last successful registration; 0 until then, and no real SDK_INT is 0.
	 */
	public static int getLastUpdatedOSVer(Context context) {
		return Preferences.get(context).getInt("lastUpdatedOSVer", 0);
	}

	public static void setLastUpdatedOSVer(Context context, int version) {
		Preferences.get(context).edit().putInt("lastUpdatedOSVer", version).commit();
	}

	/**
	 * Defaults to "" so equals can be called on the result without a null check.
	 */
	public static String getLastUpdatedSDKVer(Context context) {
		return Preferences.getString(context, "lastUpdatedSDKVer", "");
	}

	public static void setLastUpdatedSDKVer(Context context, String version) {
		Preferences.setString(context, "lastUpdatedSDKVer", version);
	}

	/**
	 * True until set otherwise, so a fresh install reads as the first open.
	 */
	public static boolean isAppOpenFirstTime(Context context) {
		return Preferences.get(context).getBoolean("appOpenFirstTime", true);
	}

	public static void setAppOpenFirstTime(Context context, boolean firstTime) {
		Preferences.get(context).edit().putBoolean("appOpenFirstTime", firstTime).commit();
	}

	/**
	 * True by default; when false, a push message still reaches onMessage but shows no
	 * notification.
	 */
	public static boolean isNotificationEnabled(Context context) {
		return Preferences.get(context).getBoolean("notificationEnabled", true);
	}

	public static void enableNotification(Context context, boolean enabled) {
		Preferences.get(context).edit().putBoolean("notificationEnabled", enabled).commit();
	}

	/**
	 * When true, a shown notification uses the system's default sound, vibration and lights.
	 */
	public static boolean isDefaultNotificationEnabled(Context context) {
		return Preferences.get(context).getBoolean("defaultNotificationEnabled", true);
	}

	public static void enableDefaultNotification(Context context, boolean enabled) {
		Preferences.get(context).edit().putBoolean("defaultNotificationEnabled", enabled).commit();
	}

	/**
	 * False by default, so the hourly location alarm is not started after registration until this
	 * is enabled.
	 */
	public static boolean isRepetitiveLocUpdateEnabled(Context context) {
		return Preferences.get(context).getBoolean("repetitiveLocUpdate", false);
	}

	/**
	 * Takes the flag first and the Context second, unlike the other setters here.
	 */
	public static void enableLocRepetitiveUpdate(boolean enabled, Context context) {
		Preferences.get(context).edit().putBoolean("repetitiveLocUpdate", enabled).commit();
	}
}
