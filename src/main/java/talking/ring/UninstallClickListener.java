/*
 * Preference click listener that opens the uninstall screen from the settings activity and returns
 * true so the click counts as handled.
 */
package talking.ring;

import android.preference.Preference;

import braviren.lib.activity.UninstallActivity;

final class UninstallClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity settingsActivity;

    UninstallClickListener(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        settingsActivity.launchActivity(UninstallActivity.class);

        return true;
    }
}
