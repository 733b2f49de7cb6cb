/*
 * Posts a radio-button tap to the adapter's handler with what 0, obj "select" and the position
 * from the radio's plain tag in arg1. A null handler means no message is sent.
 */
package braviren.lib.choice;

import android.os.Message;
import android.view.View;

final class SelectClickListener implements View.OnClickListener {
	
	final ChoiceAdapter owner;
	
	SelectClickListener(ChoiceAdapter owner) {
	  this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		
		if(this.owner.handler != null) {
			Message msg = Message.obtain(this.owner.handler, 0);
			msg.arg1 = ((Integer)v.getTag());
			msg.obj = "select";
			this.owner.handler.sendMessage(msg);
		}		
		
	}
	
}
