/*
 * Applies a ring mode, chosen by its label, to the regular schedule in Model and gates the
 * premium-only modes. The label in msg.obj is matched against the localized button strings. Hard,
 * soft, silent and manual are always allowed, auto needs premium, and WiFi needs premium or the
 * separate WiFi unlock.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.model.Model;
import talking.ring.check.AppSettings;

final class RegularRingModeHandler implements Handler.Callback {
    final RegularActivity activity;
    RegularRingModeHandler(RegularActivity activity) { this.activity = activity; }

    @Override
    public boolean handleMessage(Message msg) {
        // A refused choice leaves the earlier ringMode in place and shows the buy prompt instead.
        if (msg.obj.equals(activity.getString(R.string.btAvto))) {
            if(AppSettings.hasPremium(activity.appContext)) { Model.get(activity.appContext).regular.ringMode = Model.get(activity.appContext).avto; }
            else { activity.showMessage(R.string.buyForEnable); }
        } else if (msg.obj.equals(activity.getString(R.string.btHard))) {
            Model.get(activity.appContext).regular.ringMode = Model.get(activity.appContext).hard;
        } else if (msg.obj.equals(activity.getString(R.string.btSoft))) {
            Model.get(activity.appContext).regular.ringMode = Model.get(activity.appContext).soft;
        } else if (msg.obj.equals(activity.getString(R.string.btSilent))) {
            Model.get(activity.appContext).regular.ringMode = Model.get(activity.appContext).silent;
        } else if (msg.obj.equals(activity.getString(R.string.btManual))) {
            Model.get(activity.appContext).regular.ringMode = Model.get(activity.appContext).manual;
        } else if (msg.obj.equals(activity.getString(R.string.btWiFi))) {
            if (AppSettings.hasPremium(activity.appContext) || AppSettings.isWifiUnlock(activity.appContext)) { Model.get(activity.appContext).regular.ringMode = Model.get(activity.appContext).wifi; }
            else { activity.showMessage(R.string.buyForEnable); }
        }
        // Labels are refreshed after every message, including refused or unmatched choices, so the
        // screen always shows the model's current mode.
        activity.updateLabels();
        return true;
    }
}
