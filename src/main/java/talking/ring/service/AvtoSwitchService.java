/*
 * Widget action that, for premium users, makes the automatic mode the main ring mode, refreshes
 * the widget and records an analytics event; other users get the buy message from the parent class
 * instead.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.ModelData;

public class AvtoSwitchService
		extends MessagerIntentService {

	private static final String TAG = AvtoSwitchService.class.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		Log.d(TAG, "onHandleIntent");

		if (!AppSettings.hasPremium(context)) {
			showBuyMessage();
			stopSelf();
		} else
		{
			ModelData md = Model.get(context);
			// Writes under the ModelData lock so other code synchronizing on it sees a whole
			// update.
			synchronized (md) {
				md.main.ringMode = md.avto;
			}
			
			Intent i = new Intent(context, UpdateWidgetService.class);
			startService(i);

			EasyTracker.getInstance().setContext(context);
			EasyTracker.getTracker().sendEvent("Widget", "Button", "AVTO", 1L);
			
			stopSelf();
			
		}

	}

}
