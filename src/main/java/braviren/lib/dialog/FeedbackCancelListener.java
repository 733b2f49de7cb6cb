/*
 * Treats cancelling the feedback dialog, for example with the back key, like the close button. It
 * hides the dialog, then posts the typed text with cancelWhat if the handler is still set.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class FeedbackCancelListener implements DialogInterface.OnCancelListener {
	
	final FeedbackDialog owner;
	
	FeedbackCancelListener(FeedbackDialog owner) {
	  this.owner = owner;
	}
	

	@Override
	public final void onCancel(DialogInterface arg0) {
		owner.hide();
		if(this.owner.handler != null){
			Message msg = Message.obtain(this.owner.handler);
			msg.obj = this.owner.messageField.getText().toString();
			msg.what = FeedbackDialog.cancelWhat;
			this.owner.handler.sendMessage(msg);
		}			
	}
	
}
