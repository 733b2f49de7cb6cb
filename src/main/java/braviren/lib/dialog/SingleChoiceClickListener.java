package braviren.lib.dialog;

import android.content.DialogInterface;
import android.os.Message;

/**
 * 
 * обрабатывает клик по одному из пунктов меню. использует поля свойства основного класса.
 *
 */
final class SingleChoiceClickListener implements DialogInterface.OnClickListener {
	final SingleChoiceDialog owner;

	/**
	 * Конструктор внутреннего класса, с инициализцией внешнего класса
	 * @param out ссылка на внешний класс
	 */
	SingleChoiceClickListener(final SingleChoiceDialog out) {
		owner = out;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// In both modes arg1 carries the clicked position; only obj differs, holding either the
		// label or CANCEL_MESSAGE.
		if (owner.useItemAsMessage) {
			// режим кликнутого объекта, если нужно сообщение-текст
			Message msg = Message.obtain(owner.handler);
			msg.obj = owner.items[which];
			msg.arg1 = which;

			owner.handler.sendMessage(msg);
		} else {
			// стандартное поведение диалогов - если нужно сообщение-команда
			Message msg = Message.obtain(owner.handler);
			msg.obj = owner.CANCEL_MESSAGE;
			msg.arg1 = which;

			owner.handler.sendMessage(msg);
		}
		// hide, not dismiss, keeps the dialog and its references for the next show().
		owner.hide();
	}
}
