/*
 * Widget action that opens TabActivity and records a SETTING analytics event.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import talking.ring.TabActivity;

public class SettingOpenService extends ModelSwitchService {

	private static final String TAG = SettingOpenService.class.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		Log.d(TAG, "onHandleIntent");

		Intent i = new Intent(context, TabActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// NEW_TASK is required because the activity is started from the application context rather
		// than an activity; NO_ANIMATION skips the transition.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);

		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("Widget", "Button", "SETTING", 1L);

		stopSelf();

	}

}
