/*
 * Preference click listener that opens the other-apps screen from the settings activity and
 * reports the click as handled by returning true.
 */
package talking.ring;

import android.preference.Preference;

import braviren.lib.activity.OtherAppActivity;

final class OtherAppsClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity settingsActivity;

    OtherAppsClickListener(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        settingsActivity.launchActivity(OtherAppActivity.class);

        return true;
    }
}
