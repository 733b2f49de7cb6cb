/*
 * Starts dragging a filled slot of the widget preview and records its view in
 * activity.previewPanel; the view's tag gives the slot position.
 */
package talking.ring;

import android.content.ClipData;
import android.view.View;

import talking.ring.model.WidgetItem;
import talking.ring.model.WidgetItem.WIDGET_ITEM;

final class WidgetSwapLongClickListener implements View.OnLongClickListener {
    final WidgetCnfgActivity activity;
    WidgetSwapLongClickListener(WidgetCnfgActivity activity) { this.activity = activity; }
    @Override
    public final boolean onLongClick(View v) {
        int point = WidgetItem.getWidgetItemPos((String) v.getTag());
        // EMPTY slots do not start a drag and clear previewPanel, so the drop handlers see no
        // source slot.
        if (!activity.getActiveItems().get(point).item.equals(WIDGET_ITEM.EMPTY)) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            v.startDrag(data, shadowBuilder, v, 0);
            activity.previewPanel = v;
        } else {
            activity.previewPanel = null;
        }
        return true;
    }
}
