/*
 * Base IntentService for widget actions without a premium check; onCreate stores the application
 * context for subclasses, and the empty onHandleIntent makes their super calls do nothing.
 */
package talking.ring.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class ModelSwitchService extends IntentService {

	private static final String TAG = ModelSwitchService.class.getSimpleName();

	public Context context;

	
	public ModelSwitchService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = this.getApplicationContext();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

}
