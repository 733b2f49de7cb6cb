/*
 * While the feedback dialog's handler is set, hides the dialog and posts the typed text with
 * sendWhat, which FeedbackMailHandler turns into an email. After dismiss it does nothing, not even
 * hiding.
 */
package braviren.lib.dialog;

import android.os.Message;
import android.view.View;

final class SendClickListener implements View.OnClickListener {
	
	final FeedbackDialog owner;
	
	SendClickListener(FeedbackDialog owner) {
	  this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if(this.owner.handler != null) {
			owner.hide();
			Message msg = Message.obtain(this.owner.handler);
			msg.obj = this.owner.messageField.getText().toString();
			msg.what = FeedbackDialog.sendWhat;
			this.owner.handler.sendMessage(msg);
		}		
	}
	
}
