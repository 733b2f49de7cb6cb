/*
 * Loop body for the thread that WorkSevice starts. Once a minute, while the service's running flag
 * stays true, it broadcasts the activity update, starts UpdateWidgetService and mutes the
 * notification stream again.
 */
package talking.ring.service;

import android.content.Intent;
import android.util.Log;

final class PeriodicRefresher implements Runnable {
	final WorkSevice service;

	PeriodicRefresher(WorkSevice service) {
		this.service = service;
	}

	@Override
	public final void run() {
		while (service.running) {
			WorkSevice.sendUpdateActivityAction(service.context);
			
			// Update widget
			Intent in = new Intent(service.context, UpdateWidgetService.class);
			service.startService(in);
			
			service.muteNotificationStream(service.context);

			try {
				// An interrupt is only logged, and the loop goes on until running turns false.
				Thread.sleep(1000 * 60);
			} catch (Exception e) {
				Log.d(service.tag, "e=" + e);
			}
		}
	}
}
