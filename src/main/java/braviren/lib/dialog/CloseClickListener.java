/*
 * Hides the feedback dialog and, if its handler is still set, posts the typed text with what set
 * to cancelWhat. The hide happens even after dismiss has cleared the handler.
 */
package braviren.lib.dialog;

import android.os.Message;
import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	
	final FeedbackDialog owner;
	
	CloseClickListener(FeedbackDialog owner) {
	  this.owner = owner;
	}

	
	@Override
	public final void onClick(View v) {
		owner.hide();
		if(this.owner.handler != null){
			Message msg = Message.obtain(this.owner.handler);
			msg.obj = this.owner.messageField.getText().toString();
			msg.what = FeedbackDialog.cancelWhat;
			this.owner.handler.sendMessage(msg);
		}		
	}
	
}
