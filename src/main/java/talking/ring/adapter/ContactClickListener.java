/*
 * Sends a row click to the adapter's Handler as a Message with what 0, arg1 the row position taken
 * from the view's myId1 tag, and obj "click".
 */
package talking.ring.adapter;

import android.os.Message;
import android.view.View;

import talking.ring.R;

final class ContactClickListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	
	ContactClickListener(ContactAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		Message message = Message.obtain(adapter.handler, 0);
		message.arg1 = (Integer) view.getTag(R.id.myId1);
		message.obj = "click";
        adapter.handler.sendMessage(message);
	}
}
