/*
 * Marks a preference click as handled by returning true, with no other effect, so the framework
 * takes no default action.
 */
package talking.ring;

import android.preference.Preference;

final class SettingNoOpClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingNoOpClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) { return true; }
}
