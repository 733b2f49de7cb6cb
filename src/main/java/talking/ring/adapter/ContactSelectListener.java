/*
 * Sends a checkbox click to the adapter's Handler as a Message with what 0, arg1 the position from
 * the checkbox's plain tag, and obj "select".
 */
package talking.ring.adapter;

import android.os.Message;
import android.view.View;

final class ContactSelectListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	
	ContactSelectListener(ContactAdapter adapter) {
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
