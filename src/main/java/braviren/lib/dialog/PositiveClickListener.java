/*
 * When OK is tapped, posts positiveResult to the handler stored by the most recent
 * ImageChoiceDialog.show call. Nothing is sent when that handler is null.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class PositiveClickListener implements DialogInterface.OnClickListener {


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(ImageChoiceDialog.handler != null) {
			Message msg = Message.obtain(ImageChoiceDialog.handler);
			msg.obj = ImageChoiceDialog.positiveResult;
			ImageChoiceDialog.handler.sendMessage(msg);
		}		

	}
}
