/*
 * Handler callback that maps the label chosen in a mode picker, carried in msg.obj, to one of the
 * model's ring modes and makes it the main mode. Labels are compared with string resources in
 * turn, and a label that matches none leaves the mode unchanged. Two modes are gated: avto needs
 * premium, and wifi needs premium or the WiFi unlock; otherwise a purchase message is shown and
 * the mode stays as it was.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;

final class TabModeSelectHandler implements Handler.Callback {
    
    final TabActivity activity;
    
    TabModeSelectHandler(TabActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean handleMessage(Message msg) {
        // msg.obj must not be null, since equals is called on it.
        if (msg.obj.equals(activity.getString(R.string.btAvto))) {
            if (AppSettings.hasPremium(activity.appContext)) {
                Model.get(activity.appContext).main.ringMode = Model.get(activity.appContext).avto;
            } else {
                activity.showMessage(R.string.buyForEnable);
            }
        }
        else if (msg.obj.equals(activity.getString(R.string.btHard))) {
            Model.get(activity.appContext).main.ringMode = Model.get(activity.appContext).hard;
        } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
            Model.get(activity.appContext).main.ringMode = Model.get(activity.appContext).soft;
        } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
            Model.get(activity.appContext).main.ringMode = Model.get(activity.appContext).silent;
        } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
            Model.get(activity.appContext).main.ringMode = Model.get(activity.appContext).manual;
        } 
        else if (msg.obj.equals(activity.getString(R.string.btWiFi))) { 
            // Either check is enough: premium, or the unlock that TabFacebookPostListener records
            // after a post.
            if (AppSettings.hasPremium(activity.appContext) || AppSettings.isWifiUnlock(activity.appContext)) {
                Model.get(activity.appContext).main.ringMode = Model.get(activity.appContext).wifi;
            } else {
                activity.showMessage(R.string.buyForEnable);
            } 
        } 
        // Runs for every message, including refused and unmatched ones, so the shown items follow
        // the model.
        activity.refreshModeItems();
        return true;
    }
}
