/*
 * Handles a cancel of a SetupDialog step: it reports the cancel result for the current step, then
 * moves the dialog on.
 */
package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

final class SetupCancelListener implements DialogInterface.OnCancelListener {
	/**
	 * The dialog whose index is reported and whose next() is called.
	 */
	final SetupDialog owner;

	/**
	 * Конструктор внутреннего класса, с инициализцией внешнего класса
	 * @param out ссылка на внешний класс
	 */
	SetupCancelListener(final SetupDialog out) {
		owner = out;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Fires on cancel rather than a button and reports it the same way; with no handler,
		// next() is skipped.
		if (SetupDialog.handler != null) {
			Message msg = Message.obtain(SetupDialog.handler);
			msg.obj = DialogResults.cancelResult;
			// The step index is copied into the message before next() runs, so the handler sees
			// the step that was cancelled.
			msg.arg1 = owner.index;

			SetupDialog.handler.sendMessage(msg);
			
			owner.next();
		}
	}
}
