/*
 * Shows a SingleChoiceDialog of five widget background colours, grey, blue, green, lilac and
 * orange, in that index order, and passes selected through unchanged as the preselected index. The
 * Handler is passed on to the dialog, and dismiss closes the last dialog shown.
 */
package talking.ring.picker;

import android.app.Activity;
import android.os.Handler;

import braviren.lib.dialog.SingleChoiceDialog;

import talking.ring.R;

public final class WidgetColorPicker {
	private Activity activity;
	private Handler handler;
	private SingleChoiceDialog dialog;
	
	public WidgetColorPicker(Activity activity, Handler handler){
		this.activity = activity;		
		this.handler = handler;
	}
	
	public final void show(int selected){		
		String[] items = {activity.getString(R.string.ColorGrey), activity.getString(R.string.ColorBlue), activity.getString(R.string.ColorGreen), activity.getString(R.string.ColorLilac), activity.getString(R.string.ColorOrange)};
				
		dialog = new SingleChoiceDialog(activity, handler, activity.getString(R.string.WidgetBgColor), items, selected);
		dialog.show();		
	}
	
	public final void dismiss() {
		if( dialog != null ){
			dialog.dismiss();
		}
	}
}
