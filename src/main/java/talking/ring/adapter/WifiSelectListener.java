/*
 * Sends a Wi-Fi toggle click to the adapter's Handler as a Message with what 0, arg1 the position
 * from the toggle's tag, and obj "select".
 */
package talking.ring.adapter;

import android.os.Message;
import android.view.View;

final class WifiSelectListener implements View.OnClickListener {
	
	final WifiAdapter adapter;
	
	WifiSelectListener(WifiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		Message message = Message.obtain(adapter.handler, 0);
		message.arg1 = (Integer) view.getTag();
		message.obj = "select";
        adapter.handler.sendMessage(message);
	}
}
