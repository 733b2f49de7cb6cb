/*
 * Applies a ring mode picked from a chooser to the contact at activity.selectedIndex. msg.obj
 * carries the picked button's label, which is compared with the localized button strings to choose
 * one of the shared mode objects held by Model. The contact's ringMode then refers to that same
 * object, and the adapter is refreshed so the row shows it.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;

final class ContactRingModeHandler implements Handler.Callback {

    final ContactActivity activity;
    ContactRingModeHandler(ContactActivity activity) { this.activity = activity; }

    @Override
    public boolean handleMessage(Message msg) {
        // selectedIndex must already point at a valid contact, as ContactSelectHandler sets it on
        // a click; a label matching none of the six strings changes nothing, but the list is still
        // refreshed.
        if (msg.obj.equals(activity.getString(R.string.btAvto))) {
            Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode = Model.get(activity.appContext).avto;
        } else if (msg.obj.equals(activity.getString(R.string.btHard))) {
            Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode = Model.get(activity.appContext).hard;
        } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
            Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode = Model.get(activity.appContext).soft;
        } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
            Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode = Model.get(activity.appContext).silent;
        } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
            Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode = Model.get(activity.appContext).manual;
        } else if (msg.obj.equals(activity.getString(R.string.btWiFi))) {
            Model.get(activity.appContext).contact.contactItems.get(activity.selectedIndex).ringMode = Model.get(activity.appContext).wifi;
        }
        activity.contactAdapter.refresh();
        return true;
    }
}
