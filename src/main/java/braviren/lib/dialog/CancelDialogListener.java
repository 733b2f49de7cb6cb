/*
 * When the dialog built by OkCancelDialog.showDialog is cancelled, posts
 * DialogResults.cancelResult to the handler that showDialog last stored.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		if (OkCancelDialog.handler != null) {
			Message msg = Message.obtain(OkCancelDialog.handler);
			msg.obj = DialogResults.cancelResult;

			OkCancelDialog.handler.sendMessage(msg);
		}
	}

}
