/*
 * Toggles temporary mode from the widget: if it is on, it is switched off and the widget
 * refreshed; if it is off, TempModeActivity opens with its temp dialog flag rather than the mode
 * being switched on here.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import talking.ring.TempModeActivity;
import talking.ring.check.AppSettings;

public class TempSwitchService
		extends ModelSwitchService {

	private static final String TAG = TempSwitchService.class.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		Log.d(TAG, "onHandleIntent");

		if (AppSettings.isTempMode(context)) {
			AppSettings.setTempMode(context, false);

			Intent i = new Intent(context, UpdateWidgetService.class);
			context.startService(i);

		}
		else {
			Intent i = new Intent(this, TempModeActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("OPEN_TEMP_DIALOG", true);
			startActivity(i);
		}

		// The TEMP event is sent in both branches.
		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("Widget", "Button", "TEMP", 1L);

		stopSelf();

	}

}
