/*
 * Turns a cancel of the image dialog into a message on the shared static handler, the same way a
 * choice click is reported.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Sends cancelResult when the image dialog is cancelled, if a handler is set.
 */
final class ImageCancelListener implements DialogInterface.OnCancelListener {


	@Override
	public final void onCancel(DialogInterface dialog) {
		if(ImageChoiceDialog.handler != null) {
			// Message.obtain(handler) sets the handler as the target, so sendMessage delivers the
			// message back to it.
			Message msg = Message.obtain(ImageChoiceDialog.handler);
			msg.obj = ImageChoiceDialog.cancelResult;
			ImageChoiceDialog.handler.sendMessage(msg);
		}		
		
	}

}
