/*
 * Full-screen, translucent, blocking dialog with no title bar. It cannot be cancelled with the
 * back key, so the caller must hide or dismiss it. hide keeps it for reuse, while dismiss also
 * drops the activity reference.
 */
package braviren.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;

import braviren.lib.LayoutIds;

public class WaitDialog {
	
	private static String TAG = WaitDialog.class.getSimpleName(); 
	
	private Activity activity;
	private Dialog dialog;
	
	
	public WaitDialog(Activity activity) {
	
		this.activity = activity;
		
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(LayoutIds.waitDialog);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialog.setCancelable(false);
		
		
		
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
		
		if(dialog != null) {
			dialog.dismiss();
		}
	}

	
	

}
