/*
 * Shows a ListChoiceDialog of six ring modes with their icons and preselects the row for the given
 * mode; the Handler is passed on to the dialog. dismiss closes the last dialog shown and does
 * nothing before the first show.
 */
package talking.ring.picker;

import android.app.Activity;
import android.os.Handler;

import braviren.lib.dialog.ListChoiceDialog;

import talking.ring.R;
import talking.ring.model.RingMode;
import talking.ring.model.RingMode.RING_MODE;

public final class MainModePicker {
	private Activity activity;
	private Handler handler;
	private ListChoiceDialog dialog;
	
	public MainModePicker(Activity activity, Handler handler){
		this.activity = activity;		
		this.handler = handler;
	}
	
	public final void show(RING_MODE selectedMode){		
		String[] its = {activity.getString(R.string.btAvto), activity.getString(R.string.btHard), activity.getString(R.string.btSoft), activity.getString(R.string.btSilent), activity.getString(R.string.btManual), activity.getString(R.string.btWiFi)};
		int[] icons = {R.drawable.s6_mode_avto, R.drawable.s6_mode_hard, R.drawable.s6_mode_soft, R.drawable.s6_mode_silent, R.drawable.s6_mode_manual, R.drawable.s6_mode_wifi};
		
		// Labels, icons and these indexes must share one order, AVTO 0 through WIFI 5; any other
		// mode leaves AVTO preselected. selectedMode must not be null because equals is called on
		// it.
		int selItemID = 0;
		if(selectedMode.equals(RingMode.RING_MODE.AVTO)){
			selItemID=0;
		}
		else if(selectedMode.equals(RingMode.RING_MODE.HARD)){
			selItemID=1;
		}
		else if(selectedMode.equals(RingMode.RING_MODE.SOFT)){
			selItemID=2;
		}	
		else if(selectedMode.equals(RingMode.RING_MODE.SILENT)){
			selItemID=3;
		}
		else if(selectedMode.equals(RingMode.RING_MODE.MANUAL)){
			selItemID=4;
		}
		else if(selectedMode.equals(RingMode.RING_MODE.WIFI)){
			selItemID=5;
		}
		
		// Each show creates a new dialog and overwrites the field, so dismiss reaches only the
		// latest one.
		dialog = new ListChoiceDialog(activity, handler, activity.getString(R.string.btMainModeShortTitle), icons, its, selItemID);
		dialog.show();		
	}
	
	public final void dismiss() {
		if( dialog != null ){
			dialog.dismiss();
		}
	}
}
