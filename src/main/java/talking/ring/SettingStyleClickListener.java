/*
 * Settings preference handler that opens the style screen and returns true to mark the click as
 * handled.
 */
package talking.ring;

import android.preference.Preference;

final class SettingStyleClickListener implements Preference.OnPreferenceClickListener {

    final SettingActivity activity;
    SettingStyleClickListener(SettingActivity activity) { this.activity=activity; }

    @Override
    public boolean onPreferenceClick(Preference preference) { activity.launchActivity(StyleActivity.class); return true; }
}
