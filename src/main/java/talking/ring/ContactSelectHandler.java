/*
 * Handles row actions from the contact list: arg1 is the row index, stored as
 * activity.selectedIndex, and obj names the action.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;

final class ContactSelectHandler implements Handler.Callback {
    final ContactActivity activity;
    ContactSelectHandler(ContactActivity activity) { this.activity = activity; }

    @Override
    public boolean handleMessage(Message msg) {
        activity.selectedIndex = msg.arg1;
        String action = (String)msg.obj;
        // "select" removes the row; when the list becomes empty the enable checkbox is cleared.
        if (action.equals("select")) {
            Model.get(activity.appContext).contact.contactItems.remove(activity.selectedIndex);
            activity.contactAdapter.refresh();
            if (Model.get(activity.appContext).contact.contactItems.isEmpty()) {
                activity.enableCheckBox.setChecked(false);
            }
        }
        // "click" opens the mode picker preset to the row's current mode type; the stored
        // selectedIndex is the row that ContactRingModeHandler then updates.
        if (action.equals("click")) {
            activity.modePicker.show(Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode.type);
        }
        return true;
    }
}
