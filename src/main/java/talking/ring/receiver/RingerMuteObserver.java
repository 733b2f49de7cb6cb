/*
 * Keeps the ringer silent while RingController.ringing is set: whenever the observed content
 * changes, onChange checks the ringer mode and forces it back to silent.
 */
package talking.ring.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

public class RingerMuteObserver
		extends ContentObserver {

	private static String TAG = RingerMuteObserver.class.getSimpleName();

	Context context;

	AudioManager audioManager ;

	public RingerMuteObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public boolean deliverSelfNotifications() {
		Log.d(TAG, "deliverSelfNotifications");
		return super.deliverSelfNotifications();
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		Log.d(TAG, "onChange");

		// Once the mode is silent this test fails, so a change caused by the setRingerMode call
		// below does nothing more.
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && RingController.ringing) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
	}

}
