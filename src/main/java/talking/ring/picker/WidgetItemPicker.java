/*
 * Shows a single-choice dialog of widget styles and preselects the entry for the style given to
 * show. The handler is passed to SingleChoiceDialog, which is where the pick goes. Any code
 * reading that pick must follow the order of the its array.
 */
package talking.ring.picker;

import android.app.Activity;
import android.os.Handler;

import braviren.lib.dialog.SingleChoiceDialog;

import talking.ring.R;
import talking.ring.model.WidgetItem.WIDGET_ITEM;

public final class WidgetItemPicker {
	private Activity activity;
	private Handler handler;
	/**
	 * Replaced on every show, so the field holds only the latest dialog.
	 */
	private SingleChoiceDialog dialog;
	
	public WidgetItemPicker(Activity activity, Handler handler){
		this.activity = activity;		
		this.handler = handler;
	}
	
	/**
	 * Index 0 is the delete entry, and no style maps to it. The order here puts MANUAL before
	 * SILENT, unlike the mode pickers. A null selectedItem throws.
	 */
	public final void show(WIDGET_ITEM selectedItem){		
		// The labels are read from resources on every call, so they follow the current strings.
		String[] its = {activity.getString(R.string.WidgetItemDelete), activity.getString(R.string.HARD), activity.getString(R.string.SOFT), activity.getString(R.string.MANUAL), activity.getString(R.string.SILENT), activity.getString(R.string.AVTO), activity.getString(R.string.CONTACT), activity.getString(R.string.WIFI), activity.getString(R.string.TEMP), activity.getString(R.string.WINTER)};
		
		// EMPTY, and any style not listed, keep -1.
		int selItemID = -1;
		// Example: WIFI gives 7, the position of the WIFI label in its.
		if( selectedItem.equals(WIDGET_ITEM.HARD))
			selItemID = 1;
		else if( selectedItem.equals(WIDGET_ITEM.SOFT))
			selItemID = 2;
		else if( selectedItem.equals(WIDGET_ITEM.MANUAL))
			selItemID = 3;
		else if( selectedItem.equals(WIDGET_ITEM.SILENT))
			selItemID = 4;
		else if( selectedItem.equals(WIDGET_ITEM.AVTO))
			selItemID = 5;
		else if( selectedItem.equals(WIDGET_ITEM.CONTACT))
			selItemID = 6;
		else if( selectedItem.equals(WIDGET_ITEM.WIFI))
			selItemID = 7;
		else if( selectedItem.equals(WIDGET_ITEM.TEMP))
			selItemID = 8;
		else if( selectedItem.equals(WIDGET_ITEM.WINTER))
			selItemID = 9;		
		else if(selectedItem.equals(WIDGET_ITEM.EMPTY))
			selItemID = -1;
		
		// selItemID is passed as the initial choice; -1 matches no entry in its.
		dialog = new SingleChoiceDialog(activity, handler, activity.getString(R.string.btWidgetStyle), its, selItemID);
		dialog.show();		
	}
}
