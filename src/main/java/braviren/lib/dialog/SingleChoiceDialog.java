package braviren.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

/**
 * 
 * Кидает сообщение по клику либо сообщение-текст с названием выбранного объекта, 
 * либо сообщение-команду. Имеет 2 свойства - var useItemAsMessage: boolean - чтобы 
 * отличать 2 варианта сообщений и var CANCEL_MESSAGE - сообщение-команда, которое кидается
 * вместо названия объекта, чтобы обрабатывать в приеме сообщений.
 * 
 */
public class SingleChoiceDialog {

	private static String logTag = SingleChoiceDialog.class.getSimpleName();
			
	Handler handler;
	private AlertDialog dialog;
	private Activity activity;

	CharSequence[] items;

	public boolean useItemAsMessage = true;
	public String CANCEL_MESSAGE = "BACK_MESS";

	/**
	 * selectedItemId is the initially checked position; -1 checks none.
	 */
	public SingleChoiceDialog(Activity activity, Handler handler, String title, CharSequence[] items, int selectedItemId) {
		this.activity = activity;
		this.handler = handler;
		this.items = items;

		// Create the dialog
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(title);

		builder.setSingleChoiceItems(this.items, selectedItemId, new SingleChoiceClickListener(this));

		dialog = builder.create();
		// Back press cancels with no message sent; only item clicks reach the handler.
		dialog.setCancelable(true);
	}

	public final void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public final void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}
	
	/**
	 * Drops the activity and handler references; use hide() instead if the dialog is to be shown
	 * again.
	 */
	public final void dismiss() {
		activity = null;
		handler = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
