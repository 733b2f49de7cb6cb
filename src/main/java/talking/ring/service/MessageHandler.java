/*
 * Shows each message's obj text as a toast on this handler's looper thread. Null messages and
 * messages without an obj are ignored.
 */
package talking.ring.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import braviren.lib.utils.AppInfo;
import braviren.lib.utils.ToastHelper;

final class MessageHandler extends Handler {
	private Context context;

	public MessageHandler(Looper looper, Context context) {
		super(looper);
		this.context = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg != null && msg.obj != null) 
        {
			String mess = msg.obj.toString();
			Log.d("showMessage", "mess" + mess);
			ToastHelper toast = ToastHelper.create(context, mess);
			// The 70 dp offset is converted to pixels for the current screen before it is applied.
			toast.setOffset(AppInfo.dpToPx(context, 70));
			toast.show();
		}
	}
}
