package braviren.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import braviren.lib.choice.ChoiceAdapter;

/**
 * 
 * Диалоговое меню для показа списка картинок, у клика по которым могут быть свои действия
 * 
 * По клику хендлеру кидается либо сообщение с названием нажатого объекта, либо сообщение
 * CANCEL_MESSAGE, в зависимости от useItemAsMessage. Клики от адаптера приходят
 * в ListChoiceMessageHandler сообщением "click".
 * 
 */
public class ListChoiceDialog {
	
	private static String logTag = ListChoiceDialog.class.getSimpleName();
			
	private Activity activity;
	private Context appContext;
	
	private Handler callbackHandler;
	Handler handler;
	
	private AlertDialog dialog;

	private int[] itemIds;
	String[] items;

	public boolean useItemAsMessage = true;
	public String CANCEL_MESSAGE = "BACK_MESS";
	

	public ListChoiceDialog(Activity activity, Handler handler, String title, int[] itemIds, String[] items, int selectedItemId) {
		// Receives the adapter's "click" messages on the calling thread's Looper and relays them
		// to handler.
		callbackHandler = new Handler(new ListChoiceMessageHandler(this));
		
		this.activity = activity;
		this.appContext = this.activity.getApplicationContext();
		this.handler = handler;
		this.items = items;
		this.itemIds = itemIds;

		final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(title);

		ChoiceAdapter choiceAdapter = new ChoiceAdapter(appContext, callbackHandler, this.itemIds, this.items, selectedItemId);
		// There is no dialog click listener, so item clicks arrive only as messages from the
		// adapter to callbackHandler.
		builder.setAdapter(choiceAdapter, null);

		dialog = builder.create();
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
	 * After this, handler is null and ListChoiceMessageHandler ignores further clicks.
	 */
	public final void dismiss() {
		activity = null;
		handler = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
