/*
 * Base IntentService for premium-gated widget actions: onCreate stores the application context and
 * builds a MessageHandler on the shared HandlerThread's looper, and showBuyMessage posts the
 * buy-for-enable text to that handler.
 */
package talking.ring.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;

import talking.ring.R;

public class MessagerIntentService extends IntentService {

	private static final String TAG = MessagerIntentService.class.getSimpleName();

	public Context context;

	public MessageHandler handler;

	/**
	 * One thread, started by the first service, backs the handler of every instance, so a start
	 * leaves no idle thread behind.
	 */
	private static HandlerThread thread;

	public MessagerIntentService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		context = this.getApplicationContext();

		if (thread == null) {
			thread = new HandlerThread(
					"UIHandler");
			thread.start();
		}
		// Each instance gets its own handler, but all of them run on the one shared looper.
		handler = new MessageHandler(thread.getLooper(), context);

	}

	protected final void showBuyMessage() {
		String message = context.getString(R.string.buyForEnable); 
		
		// handler is set in onCreate, so it is null only if this runs before onCreate.
		if (handler != null) {
			Message m = handler.obtainMessage(0, message);
			handler.sendMessage(m);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

}
