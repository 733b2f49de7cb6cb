/*
 * Reports a click on one choice of the image dialog by sending that choice's fixed text through
 * the shared static handler.
 */
package braviren.lib.dialog;

import android.os.Message;
import android.view.View;

/**
 * Sends its own result text to ImageChoiceDialog.handler; does nothing while that handler is null.
 */
final class ResultClickListener implements View.OnClickListener {

	/**
	 * Fixed at construction; every click on the view sends this same text as msg.obj.
	 */
	private final String result;

	ResultClickListener(String result) {
		this.result = result;
	}

	@Override
	public final void onClick(View v) {
		if(ImageChoiceDialog.handler != null) {
			Message msg = Message.obtain(ImageChoiceDialog.handler);
			msg.obj = result;
			ImageChoiceDialog.handler.sendMessage(msg);
		}
	}
}
