/*
 * Widget-button handler that switches the ring mode to the stored WiFi mode, when premium or a
 * WiFi unlock allows it. If no networks are saved yet, it also opens WiFiActivity with its add
 * dialog. Then it refreshes the widgets and sends an analytics event.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import talking.ring.WiFiActivity;
import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.ModelData;

public class WiFiSwitchService extends MessagerIntentService {
	private static final String TAG = WiFiSwitchService.class.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		Log.d(TAG, "onHandleIntent");
		
	
		// Without premium or a WiFi unlock, this only shows the buy message and leaves the ring
		// mode unchanged.
		if(!AppSettings.hasPremium(context) && !AppSettings.isWifiUnlock(context))
		{
			showBuyMessage();
			stopSelf();
			return;
		}
	
		ModelData model = Model.get(context);
	
		// The mode assignment and the list check both lock on the shared model object.
		synchronized (model) {
			model.main.ringMode = model.wifi;
		}
		
		boolean isWiFiSettings;
		synchronized (model) {
			isWiFiSettings = model.WiFiList.isEmpty();
		}
		// no WiFi -> open dialog for add WiFi
		if(isWiFiSettings){
			Intent i = new Intent(this, WiFiActivity.class);
	        i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// A service is not an activity context, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        i.putExtra("OPEN_WIFI_DIALOG", true);
	        startActivity(i);
		}
	
		// Update widget
		Intent in = new Intent(context, UpdateWidgetService.class);
		startService(in);
		
	    EasyTracker.getInstance().setContext(context);
        Tracker myTracker = EasyTracker.getTracker();
        myTracker.sendEvent("Widget", "Button", "WIFI", 1L);
	
		stopSelf();
	}
}
