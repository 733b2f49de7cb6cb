/*
 * Handles a dialog result from the settings screen: a result containing the OK marker dismisses
 * the start tutorial in settings, then runs the activity's static OK handler.
 */
package talking.ring;

import android.os.Handler;
import android.os.Message;

import braviren.lib.dialog.DialogResults;
import talking.ring.check.AppSettings;

final class SettingsMessageHandler implements Handler.Callback {
    final SettingActivity settingsActivity;

    SettingsMessageHandler(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // obj must be a String.
        String result = (String) message.obj;

        if (result.contains(DialogResults.okResult)) {
            AppSettings.dismissStartTutor(settingsActivity.appContext);

            SettingActivity.onOkResult();
        }

        return true;
    }
}
