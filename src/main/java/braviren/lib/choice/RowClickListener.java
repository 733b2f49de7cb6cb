/*
 * Posts a row tap to the adapter's handler as a message with what 0, obj "click" and the row
 * position from the choicePosition tag in arg1. It does nothing when the handler is null.
 */
package braviren.lib.choice;

import android.os.Message;
import android.view.View;

import braviren.lib.ViewIds;

final class RowClickListener implements View.OnClickListener {
	
	final ChoiceAdapter owner;
	
	RowClickListener(ChoiceAdapter owner) {
	  this.owner = owner;
	}
	

	@Override
	public final void onClick(View v) {
		if(this.owner.handler != null) {
			Message msg = Message.obtain(this.owner.handler, 0);
			msg.arg1 = ((Integer)v.getTag(ViewIds.choicePosition));
			msg.obj = "click";
			this.owner.handler.sendMessage(msg);
		}
	}

}
