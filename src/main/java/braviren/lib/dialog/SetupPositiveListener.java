/*
 * On the positive button, if SetupDialog's static handler is set, posts okResult with the current
 * index in arg1 and only then advances. So arg1 names the step just accepted, and the next show
 * presents the following one.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class SetupPositiveListener implements DialogInterface.OnClickListener {

	final SetupDialog owner;
	
	SetupPositiveListener(SetupDialog owner) { this.owner = owner; }
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(SetupDialog.handler != null) {
			Message msg = Message.obtain(SetupDialog.handler);
			msg.obj = DialogResults.okResult;
			msg.arg1 = owner.index;
			SetupDialog.handler.sendMessage(msg);
			owner.next();
		}		

	}

}
