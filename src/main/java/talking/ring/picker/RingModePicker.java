/*
 * Shows a ListChoiceDialog of four ring modes, hard, soft, silent and manual, with icons, and
 * preselects the given mode; the Handler is passed on to the dialog. dismiss closes the last
 * dialog shown.
 */
package talking.ring.picker;

import android.app.Activity;
import android.os.Handler;

import braviren.lib.dialog.ListChoiceDialog;

import talking.ring.R;
import talking.ring.model.RingMode;
import talking.ring.model.RingMode.RING_MODE;

public final class RingModePicker {
	private Activity activity;
	private Handler handler;
	private ListChoiceDialog dialog;
	
	public RingModePicker(Activity activity, Handler handler){
		this.activity = activity;		
		this.handler = handler;
	}
	
	public final void show(RING_MODE selectedMode){		
		String[] its = {activity.getString(R.string.btHard), activity.getString(R.string.btSoft), activity.getString(R.string.btSilent), activity.getString(R.string.btManual)};
		int[] icons = {R.drawable.s6_mode_hard, R.drawable.s6_mode_soft, R.drawable.s6_mode_silent, R.drawable.s6_mode_manual};
		
		// Indexes follow the arrays, HARD 0 through MANUAL 3; AVTO, WIFI or any other mode falls
		// back to HARD at 0.
		int selItemID = 0;
		if(selectedMode.equals(RingMode.RING_MODE.HARD)){
			selItemID=0;
		}
		else if(selectedMode.equals(RingMode.RING_MODE.SOFT)){
			selItemID=1;
		}	
		else if(selectedMode.equals(RingMode.RING_MODE.SILENT)){
			selItemID=2;
		}
		else if(selectedMode.equals(RingMode.RING_MODE.MANUAL)){
			selItemID=3;
		}
		dialog = new ListChoiceDialog(activity, handler, activity.getString(R.string.btMainMode), icons, its, selItemID);
		dialog.show();		
	}
	
	public final void dismiss() {
		if( dialog != null ){
			dialog.dismiss();
		}
	}
}
