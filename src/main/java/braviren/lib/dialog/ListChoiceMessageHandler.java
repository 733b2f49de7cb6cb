package braviren.lib.dialog;

import android.os.Handler;
import android.os.Message;

final class ListChoiceMessageHandler implements Handler.Callback {
	final ListChoiceDialog owner;

	/**
	 * Конструктор внутреннего класса, с инициализцией внешнего класса
	 * @param out ссылка на внешний класс
	 */
	ListChoiceMessageHandler(final ListChoiceDialog out) {
		owner = out;
	}

	@Override
	public final boolean handleMessage(final Message msg) {
		String message = null;
		if (msg.obj instanceof String) {
			// обрабатываем сообщение
			message = (String) msg.obj;
		}

		// Only the exact string "click" counts; any other message is consumed and ignored.
		if (message != null && message.equals("click")) {
			if (owner.handler != null) {
				// arg1 from the adapter indexes items, so it must lie within its range.
				int index = msg.arg1;

				if (owner.useItemAsMessage) {
					// режим кликнутого объекта, если нужно сообщение-текст
					Message clickMessage = Message.obtain(owner.handler);

					clickMessage.obj = owner.items[index];
					clickMessage.arg1 = index;

					owner.handler.sendMessage(clickMessage);
				} else {
					// стандартное поведение диалогов - если нужно сообщение-команда
					Message clickMessage = Message.obtain(owner.handler);
					clickMessage.obj = owner.CANCEL_MESSAGE;
					clickMessage.arg1 = index;

					owner.handler.sendMessage(clickMessage);
				}
				// The dialog is hidden only when a message was relayed.
				owner.hide();
			}
		}
		return true;
	}

}
