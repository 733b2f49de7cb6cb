/*
 * Sets the shared model's main ring mode from a message whose obj is a mode button label, then
 * refreshes the settings summaries. The label is matched against string resources, so the sender
 * must pass the same localized text. Auto mode needs premium, and Wi-Fi mode needs premium or the
 * Wi-Fi unlock flag; without them a buy message is shown and the mode is left as it was.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import talking.ring.check.AppSettings;
import talking.ring.model.Model;

final class RingModeSelectHandler implements Handler.Callback {
    final SettingActivity settingsActivity;

    RingModeSelectHandler(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // obj must not be null; a label matching no branch changes nothing, yet summaries are
        // still refreshed.
        if (message.obj.equals(settingsActivity.getString(R.string.btAvto))) {
            if (AppSettings.hasPremium(settingsActivity.appContext))
                Model.get(settingsActivity.appContext).main.ringMode = Model.get(settingsActivity.appContext).avto;
            else
                settingsActivity.showMessage(R.string.buyForEnable);
        } else if (message.obj.equals(settingsActivity.getString(R.string.btHard)))
            Model.get(settingsActivity.appContext).main.ringMode = Model.get(settingsActivity.appContext).hard;
        else if (message.obj.equals(settingsActivity.getString(R.string.btSoft)))
            Model.get(settingsActivity.appContext).main.ringMode = Model.get(settingsActivity.appContext).soft;
        else if (message.obj.equals(settingsActivity.getString(R.string.btSilent)))
            Model.get(settingsActivity.appContext).main.ringMode = Model.get(settingsActivity.appContext).silent;
        else if (message.obj.equals(settingsActivity.getString(R.string.btManual)))
            Model.get(settingsActivity.appContext).main.ringMode = Model.get(settingsActivity.appContext).manual;
        else if (message.obj.equals(settingsActivity.getString(R.string.btWiFi))) {
            if (AppSettings.hasPremium(settingsActivity.appContext) || AppSettings.isWifiUnlock(settingsActivity.appContext))
                Model.get(settingsActivity.appContext).main.ringMode = Model.get(settingsActivity.appContext).wifi;
            else
                settingsActivity.showMessage(R.string.buyForEnable);
        }

        //Update summaries
        settingsActivity.updateSummaries();

        // True marks the message handled.
        return true;
    }
}
