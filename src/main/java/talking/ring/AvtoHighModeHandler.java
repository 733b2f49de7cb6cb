/*
 * Stores a picked mode label as the high automatic mode. The label in msg.obj is compared with the
 * four mode labels, the matching Model mode goes into avtoHight, and then the activity's buttons
 * are redrawn.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;

final class AvtoHighModeHandler implements Handler.Callback {
    final AvtoActivity activity;
    AvtoHighModeHandler(AvtoActivity activity) { this.activity = activity; }
    @Override
    public boolean handleMessage(Message msg) {
        // A label equal to the current avtoLow text is ignored, so this handler never gives both
        // slots the same mode; unknown labels change nothing.
        if (!Model.get(activity.appContext).avtoLow.getDisplayText(activity.appContext).equals(msg.obj)) {
            // A null msg.obj throws a NullPointerException at this first label test.
            if (msg.obj.equals(activity.getString(R.string.btHard))) {
                Model.get(activity.appContext).avtoHight = Model.get(activity.appContext).hard;
            } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
                Model.get(activity.appContext).avtoHight = Model.get(activity.appContext).soft;
            } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
                Model.get(activity.appContext).avtoHight = Model.get(activity.appContext).silent;
            } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
                Model.get(activity.appContext).avtoHight = Model.get(activity.appContext).manual;
            }
        }
        activity.updateButtonTexts();
        return true;
    }
}
