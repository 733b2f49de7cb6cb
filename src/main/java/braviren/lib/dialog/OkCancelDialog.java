/*
 * Builds and shows a one-button confirmation dialog whose listeners report OK or cancel as a
 * Message to a handler kept in a static field.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

import braviren.lib.ResourceIds;

/*
 * Простой запрос согласия/несогласия
 */

public class OkCancelDialog {

	/**
	 * The listeners read this field when the user acts, so results go to whichever handler the
	 * latest showDialog call stored.
	 */
	static Handler handler;

	private static String logTag = OkCancelDialog.class.getSimpleName();
	private static Activity activity;
			
	/**
	 * Покажи диалог
	 * @param title - заголовок диалога
	 * @param message - текст диалога
	 */
	public static void showDialog(Activity activityParent, Handler handlerParent, int title, int message) {
		Log.d(logTag, "showDialog");
		
		activity = activityParent;
		handler = handlerParent;

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);

		builder.setPositiveButton(ResourceIds.okButton, new OkClickListener());

		builder.setOnCancelListener(new CancelDialogListener());
		builder.setMessage(message);
		builder.show();
	}
}
