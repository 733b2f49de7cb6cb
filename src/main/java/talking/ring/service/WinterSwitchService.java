/*
 * Widget-button handler for winter mode. It opens WinterActivity with its dialog extra instead of
 * changing a mode itself, then refreshes the widgets and logs an analytics event.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import talking.ring.WinterActivity;

public class WinterSwitchService extends ModelSwitchService {
	private static final String TAG = WinterSwitchService.class.getSimpleName();
	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		Log.d(TAG, "onHandleIntent");
		
		Intent i = new Intent(this, WinterActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Needed because the activity is started from a service, not from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("OPEN_WINTER_DIALOG", true);
        startActivity(i);
		
		Intent in = new Intent(context, UpdateWidgetService.class);
		startService(in);
		
	    EasyTracker.getInstance().setContext(context);
        Tracker myTracker = EasyTracker.getTracker();
        myTracker.sendEvent("Widget", "Button", "WINTER", 1L);
	    
		stopSelf();
	}
}
