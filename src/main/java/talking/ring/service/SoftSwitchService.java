/*
 * Widget action that sets the soft mode as the main ring mode, then starts UpdateWidgetService and
 * logs a SOFT analytics event.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import talking.ring.model.Model;
import talking.ring.model.ModelData;

public class SoftSwitchService
		extends ModelSwitchService {

	private static final String TAG = SoftSwitchService.class.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		Log.d(TAG, "onHandleIntent");
		
		ModelData md = Model.get(context);
		// The lock is on the ModelData returned by Model.get, which the other switch services also
		// synchronize on before writing main.ringMode.
		synchronized (md) {
			md.main.ringMode = md.soft;
		}
		
		Intent i = new Intent(context, UpdateWidgetService.class);
		startService(i);

		EasyTracker.getInstance().setContext(context);
		EasyTracker.getTracker().sendEvent("Widget", "Button", "SOFT", 1L);
			
		stopSelf();

	}

}
