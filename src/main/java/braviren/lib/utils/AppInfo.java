/*
 * Static helpers that read the running app's label, version name and store link from the Context,
 * plus a dp to pixel conversion.
 */
package braviren.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

/**
 * Name, version and store link of the running app, and a dp to pixel conversion.
 */
public final class AppInfo {

	/**
	 * The application label as the launcher shows it.
	 */
	public static String getAppName(Context context) {
		// loadLabel returns a CharSequence, turned into a String here.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * The manifest's versionName, or "" when the package cannot be read.
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string, not null, so callers can concatenate or compare the result without
			// a null check.
			return "";
		}
	}

	/**
	 * The store page of this package.
	 */
	public static String getAppLink(Context context) {
		// The package name is appended as the id parameter of the store page link.
		return "http://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	public static int dpToPx(Context context, int dp) {
		// Scales by the display density and truncates toward zero: 16 dp at density 2.0 gives 32,
		// while 1 dp at density 1.5 gives 1.5 and returns 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
