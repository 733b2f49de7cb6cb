/*
 * When item which is tapped, posts to the owning ItemDialog's handler with which in arg1, then
 * hides the dialog. obj holds either that item's text or the dialog's backMessage, chosen by
 * returnSelection at tap time. Expects the owner's handler to be set.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class ItemClickListener implements DialogInterface.OnClickListener {
	
	final ItemDialog owner;
	
	
	ItemClickListener(ItemDialog owner) {
		this.owner = owner;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		if(this.owner.returnSelection) {
			Message msg = Message.obtain(this.owner.handler);
			msg.obj = this.owner.items[which];
			msg.arg1 = which;
			this.owner.handler.sendMessage(msg);				
		} else {
			Message msg = Message.obtain(this.owner.handler);
			msg.obj = this.owner.backMessage;
			msg.arg1 = which;
			this.owner.handler.sendMessage(msg);				
		}

		this.owner.hide();
		

	}

}
