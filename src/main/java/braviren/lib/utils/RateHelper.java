/*
 * Opens the app's store page with a view intent built from AppInfo.getAppLink.
 */
package braviren.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class RateHelper {

	/**
	 * Opens the store page of this package; NEW_TASK lets it start from any context.
	 */
	public static void openStorePage(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppInfo.getAppLink(context)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
