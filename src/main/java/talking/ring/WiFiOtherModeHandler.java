/*
 * Handler callback that sets the model's wifiOther mode from the picked label, hard, soft, silent
 * or manual, and then refreshes the activity's text for that setting.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;

final class WiFiOtherModeHandler implements Handler.Callback {
    
    final WiFiActivity activity;
    
    WiFiOtherModeHandler(WiFiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Labels are compared with string resources in turn; an unmatched label leaves wifiOther
        // as it was, and msg.obj must not be null.
        if (msg.obj.equals(activity.getString(R.string.btHard))) {
            Model.get(activity.appContext).wifiOther = Model.get(activity.appContext).hard;
        } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
            Model.get(activity.appContext).wifiOther = Model.get(activity.appContext).soft;
        } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
            Model.get(activity.appContext).wifiOther = Model.get(activity.appContext).silent;
        } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
            Model.get(activity.appContext).wifiOther = Model.get(activity.appContext).manual;
        }
        
        // Refreshed for every message, matched or not.
        activity.refreshOtherPointText();
        return true;
    }
}
