/*
 * Drop target for each widget slot in the configuration preview, with the slot position taken from
 * its tag. A drop moves the slot recorded in previewPanel to this position through
 * WidgetItem.changePos, writes the palette item recorded in buttonPanel into this slot, or both.
 * Icons are refreshed afterwards.
 */
package talking.ring;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;

final class WidgetSwapDropListener implements View.OnDragListener {
    final WidgetCnfgActivity activity;
    WidgetSwapDropListener(WidgetCnfgActivity activity) { this.activity = activity; }
    @Override
    public final boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                Log.d(activity.logTag,"ACTION_DROP");
                int point = WidgetItem.getWidgetItemPos((String) v.getTag());
                if (activity.previewPanel != null) {
                    int preview = WidgetItem.getWidgetItemPos((String) activity.previewPanel.getTag());
                    WidgetItem.changePos(activity.getActiveItems(), preview, point);
                }
                // Example: dragging palette item B onto slot 2 of [A, EMPTY, EMPTY] gives [A,
                // EMPTY, B] and overwrites whatever the slot held.
                if (activity.buttonPanel != null) {
                    WIDGET_ITEM wItem = WidgetItem.getWidgetItem((String) activity.buttonPanel.getTag());
                    activity.getActiveItems().get(point).item = wItem;
                }
                activity.refreshItemIcons();
                activity.refreshVariantIcons();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(activity.logTag,"ACTION_DRAG_ENDED");
                // previewPanel is reset at the end of every drag, so a later drop does not move a
                // slot picked earlier.
                activity.previewPanel = null;
                break;
        }
        return true;
    }
}
