/*
 * Sends the stored log report when the settings preference is clicked.
 */
package talking.ring;

import android.preference.Preference;

import braviren.lib.utils.LogReporter;

/**
 * Shows an SD card error when sendLogReport returns false. The click is always reported as
 * handled.
 */
final class SendCrashClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity settingsActivity;

    SendCrashClickListener(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // sendLogReport receives the application context, and its false result is the only case
        // that shows a message.
        if(!LogReporter.sendLogReport(settingsActivity.appContext))
            settingsActivity.showMessage(R.string.SendCrashSDCardErr);

        return true;
    }
}
