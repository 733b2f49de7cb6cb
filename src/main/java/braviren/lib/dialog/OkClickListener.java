/*
 * When the dialog's single button is clicked, posts DialogResults.okResult to OkCancelDialog's
 * static handler, and does nothing if no handler was stored.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class OkClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (OkCancelDialog.handler != null) {
			Message msg = Message.obtain(OkCancelDialog.handler);
			msg.obj = DialogResults.okResult;

			OkCancelDialog.handler.sendMessage(msg);
		}
	}
}
