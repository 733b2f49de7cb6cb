/*
 * Click listener bound to one widget slot position: it records that slot as the activity's
 * selected index, then opens the item picker with the slot's current item preselected.
 */
package talking.ring;

import android.view.View;

import talking.ring.model.WidgetItem;

final class WidgetItemClickListener implements View.OnClickListener {
	
	final WidgetCnfgActivity activity;
	
	private int position;

	public WidgetItemClickListener(WidgetCnfgActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
        // Set first, because WidgetItemHandler reads selectedIndex to know which slot the picked
        // item goes into.
        activity.selectedIndex = position;
        activity.itemPicker.show(activity.getActiveItems().get(position).item);
	}
}
