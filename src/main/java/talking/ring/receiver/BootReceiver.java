/*
 * Starts the WorkSevice service each time this receiver gets a broadcast; the intent's action is
 * not checked.
 */
package talking.ring.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import talking.ring.service.WorkSevice;

public class BootReceiver extends BroadcastReceiver {

	private String logTag;

	public BootReceiver() {

		logTag = BootReceiver.class.getSimpleName();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(logTag, "onReceive");
		Intent i = new Intent(context, WorkSevice.class);
		context.startService(i);

	}

}
