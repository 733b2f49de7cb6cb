/*
 * Handles the negative button of a SetupDialog step. It reports the same cancel result a cancel
 * does, then moves the dialog to its next step.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class SetupNegativeListener implements DialogInterface.OnClickListener {
	/**
	 * The dialog whose step index is read and whose next() is called.
	 */
	final SetupDialog owner;

	/**
	 * Конструктор внутреннего класса, с инициализцией внешнего класса
	 * @param out ссылка на внешний класс
	 */
	SetupNegativeListener(final SetupDialog out) {
		owner = out;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Sends the cancel result for owner.index before next() runs; with no handler nothing is
		// sent and next() is skipped.
		if (SetupDialog.handler != null) {
			Message msg = Message.obtain(SetupDialog.handler);
			msg.obj = DialogResults.cancelResult;
			// Because obj is the same cancelResult that SetupCancelListener sends, only arg1 tells
			// the handler which step it was.
			msg.arg1 = owner.index;

			SetupDialog.handler.sendMessage(msg);
			
			owner.next();
		}
	}
}
