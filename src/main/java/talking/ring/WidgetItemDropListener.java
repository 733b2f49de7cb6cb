/*
 * Drop target on a palette button of the widget configuration screen, used when a preview slot is
 * dragged onto it. The palette item comes from this view's tag, and the dragged slot comes from
 * previewPanel, which WidgetSwapLongClickListener sets. If the palette item is already in the
 * widget, the dragged slot is cleared to EMPTY. Otherwise the palette item replaces the slot's
 * item.
 */
package talking.ring;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;

final class WidgetItemDropListener implements View.OnDragListener {
    final WidgetCnfgActivity activity;
    WidgetItemDropListener(WidgetCnfgActivity activity) { this.activity = activity; }
    @Override
    public final boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                Log.d(activity.logTag,"ACTION_DROP");
                WIDGET_ITEM dragItem = WidgetItem.getWidgetItem((String) v.getTag());

                if (activity.previewPanel != null) {
                    int point = WidgetItem.getWidgetItemPos((String) activity.previewPanel.getTag());
                    WidgetItem item = activity.getActiveItems().get(point);
                    // Example: with [A, B, EMPTY], dragging slot 1 onto palette A clears slot 1 to
                    // give [A, EMPTY, EMPTY]. With [A, EMPTY, EMPTY], dragging slot 0 onto palette
                    // A would leave nothing, so a message is shown instead.
                    if (WidgetItem.contains(activity.getActiveItems(), dragItem)) {
                        if (WidgetItem.getNotEmptyCount(activity.getActiveItems()) > 1) {
                            item.item = WIDGET_ITEM.EMPTY;
                        } else {
                            activity.showMessage(R.string.WidgetItemCanNotDelete);
                        }
                    } else {
                        item.item = dragItem;
                    }
                }
                activity.refreshItemIcons();
                activity.refreshVariantIcons();
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.d(activity.logTag,"ACTION_DRAG_ENDED");
                // buttonPanel is reset at the end of every drag, so a later drop does not reuse a
                // palette item picked earlier.
                activity.buttonPanel = null;
                break;
        }
        // Returning true for every event, including drag start, keeps this view receiving the rest
        // of the drag.
        return true;
    }
}
