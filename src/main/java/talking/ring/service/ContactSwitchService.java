/*
 * Toggles contact mode from the widget for premium users. When it is on, it is switched off and
 * the widget refreshed; when it is off and contacts exist, it is switched on and the widget
 * refreshed; with no contacts, ContactActivity opens with its contact dialog flag set.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;

import talking.ring.ContactActivity;
import talking.ring.check.AppSettings;
import talking.ring.model.Model;
import talking.ring.model.ModelData;

public class ContactSwitchService
		extends MessagerIntentService {

	private static final String TAG = ContactSwitchService.class.getSimpleName();

	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);

		Log.d(TAG, "onHandleIntent");

		if (!AppSettings.hasPremium(context)) {
			showBuyMessage();
			stopSelf();
		}
		else
		{
			if (AppSettings.isContactMode(context)) {
				AppSettings.setContactMode(context, false);

				Intent i = new Intent(context, UpdateWidgetService.class);
				startService(i);

			}
			else {

				ModelData md = Model.get(context);
				boolean dataEmpty;
				// Only the emptiness check runs under the ModelData lock; its result is used after
				// the lock is released.
				synchronized (md) {
					dataEmpty = md.contact.contactItems.isEmpty();
				}

				if (dataEmpty) {
					Intent i = new Intent(this, ContactActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// NEW_TASK is needed because the activity is started from a service, not from
					// an activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("OPEN_CONTACT_DIALOG", true);
					startActivity(i);
				}
				else {

					AppSettings.setContactMode(context, true);

					Intent i = new Intent(context, UpdateWidgetService.class);
					startService(i);

				}

				EasyTracker.getInstance().setContext(context);
				EasyTracker.getTracker().sendEvent("Widget", "Button", "CONTACT", 1L);

				stopSelf();

			}

		}

	}

}
