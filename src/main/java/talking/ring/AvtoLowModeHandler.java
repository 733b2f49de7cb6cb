/*
 * Stores a picked mode label as the low automatic mode. The held activity supplies the context and
 * the string resources that the labels are compared against. Returning true marks the message as
 * consumed.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;

final class AvtoLowModeHandler implements Handler.Callback {
    
    final AvtoActivity activity;
    
    AvtoLowModeHandler(AvtoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        // A choice equal to the current avtoHight label is ignored, so this handler never sets
        // avtoLow to the same mode. Labels that match none of the four modes are ignored too.
        if (!Model.get(activity.appContext).avtoHight.getDisplayText(activity.appContext).equals(msg.obj)) {
            // Labels are compared with the activity's string resources, so they must be the same
            // texts the picker offered; a null msg.obj throws here.
            if (msg.obj.equals(activity.getString(R.string.btHard))) {
                Model.get(activity.appContext).avtoLow = Model.get(activity.appContext).hard;
            } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
                Model.get(activity.appContext).avtoLow = Model.get(activity.appContext).soft;
            } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
                Model.get(activity.appContext).avtoLow = Model.get(activity.appContext).silent;
            } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
                Model.get(activity.appContext).avtoLow = Model.get(activity.appContext).manual;
            }
        }

        // Button texts refresh even when the choice was rejected.
        activity.updateButtonTexts();

        return true;
    }
}
