/*
 * Handler callback for the widget item picker that changes the slot at the activity's
 * selectedIndex according to the picked label, then refreshes both icon sets. A mode label moves
 * that mode into the selected slot and empties the other slot that find reports holding it. The
 * delete label empties the slot only while more than one slot is filled.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;

final class WidgetItemHandler implements Handler.Callback {
	
	final WidgetCnfgActivity activity;
	
	WidgetItemHandler(WidgetCnfgActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Example: slots [HARD, SOFT], selected slot 1, pick HARD: find gives 0, which is not 1, so
	 * slot 0 becomes EMPTY and slot 1 becomes HARD. Picking the mode the selected slot already
	 * holds finds its own index and only rewrites it.
	 */
	private void assignItem(WidgetItem newItem, WIDGET_ITEM targetMode) {
		int find = WidgetItem.find(activity.getActiveItems(), targetMode);
		if (find != activity.selectedIndex) {
			if (find != -1) {
				activity.getActiveItems().get(find).item = WIDGET_ITEM.EMPTY;
			}
		}	
		
		newItem.item = targetMode;
	}

    @Override
    public final boolean handleMessage(Message msg) {
        WidgetItem item = activity.getActiveItems().get(activity.selectedIndex);
    	
    	if (msg.obj.equals(activity.getString(R.string.WidgetItemDelete))) {
    		// Keeps at least one filled slot: when only one non-empty slot is left, deletion is
    		// refused with a message.
    		if (WidgetItem.getNotEmptyCount(activity.getActiveItems()) > 1) {
    			item.item = WIDGET_ITEM.EMPTY;
    		} else {
            	activity.showMessage(R.string.WidgetItemCanNotDelete);
    		}
            
        }
    	else if (msg.obj.equals(activity.getString(R.string.HARD))) {
    		assignItem(item, WIDGET_ITEM.HARD);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.SOFT))) {
    		assignItem(item, WIDGET_ITEM.SOFT);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.MANUAL))) {
    		assignItem(item, WIDGET_ITEM.MANUAL);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.SILENT))) {        	
    		assignItem(item, WIDGET_ITEM.SILENT);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.AVTO))) {
    		assignItem(item, WIDGET_ITEM.AVTO);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.CONTACT))) {
    		assignItem(item, WIDGET_ITEM.CONTACT);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.WIFI))) {
    		assignItem(item, WIDGET_ITEM.WIFI);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.TEMP))) {
    		assignItem(item, WIDGET_ITEM.TEMP);
        } 
    	else if (msg.obj.equals(activity.getString(R.string.WINTER))) {
    		assignItem(item, WIDGET_ITEM.WINTER);
        } 
		
		// Both refreshes run for every label, including a refused delete or an unmatched label.
		activity.refreshItemIcons();
		activity.refreshVariantIcons();
		
		return true;
    }
}
