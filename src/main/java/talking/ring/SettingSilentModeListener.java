/*
 * Opens XModeActivity for the silent mode. The mode travels only through the static ringMode
 * field, so that field must be set before the launch.
 */
package talking.ring;

import android.preference.Preference;

import talking.ring.model.Model;

final class SettingSilentModeListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingSilentModeListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        XModeActivity.ringMode = Model.get(activity.appContext).silent;
        activity.launchActivity(XModeActivity.class);
        return true;
    }
}
