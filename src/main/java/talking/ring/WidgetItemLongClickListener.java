/*
 * Starts dragging a palette item on the widget configuration screen and records its view in
 * activity.buttonPanel, which WidgetSwapDropListener reads to place the item into a slot.
 */
package talking.ring;

import android.content.ClipData;
import android.view.View;

import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;

final class WidgetItemLongClickListener implements View.OnLongClickListener {
    final WidgetCnfgActivity activity;
    WidgetItemLongClickListener(WidgetCnfgActivity activity) { this.activity = activity; }
    @Override
    public final boolean onLongClick(View v) {
        WIDGET_ITEM item = WidgetItem.getWidgetItem((String) v.getTag());
        // Items already placed in the widget do not start a drag, so this path never adds a
        // duplicate, and buttonPanel is cleared so an earlier source is not reused.
        if (!WidgetItem.contains(activity.getActiveItems(), item)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, v, 0);
            activity.buttonPanel = v;
        } else {
            activity.buttonPanel = null;
        }
        return true;
    }
}
