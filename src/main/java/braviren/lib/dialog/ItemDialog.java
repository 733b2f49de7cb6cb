/*
 * Wraps a cancelable list alert whose item taps go through ItemClickListener to the given handler.
 * returnSelection and backMessage are public and read on each tap, so changing them after
 * construction changes what later taps send. dismiss clears the activity and handler references
 * before dismissing.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;

public class ItemDialog {
	
	private static String TAG = ItemDialog.class.getSimpleName(); 
	
	private Activity activity;
	Handler handler;
	private AlertDialog dialog;
	/**
	 * Shared with the listener, which indexes it by the tapped position.
	 */
	CharSequence[] items;
	
	public boolean returnSelection = true;
	public String backMessage = "BACK_MESS";
	

	public ItemDialog(Activity activity, Handler handler, String title, CharSequence[] items) {
		
		this.activity = activity;
		this.handler = handler;
		this.items = items;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		
		builder.setTitle(title);
		
		builder.setItems(this.items, new ItemClickListener(this));
		
		dialog = builder.create();
		dialog.setCancelable(true);
		
	}
	
	
	
	public final void show() {
		if(dialog != null) {
			dialog.show();
		}
	}
	
	
	public final void hide() {
		if(dialog != null) {
			dialog.hide();
		}
	}
	
	
	public final void dismiss() {
		activity = null;
		handler = null;
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	
	

}
