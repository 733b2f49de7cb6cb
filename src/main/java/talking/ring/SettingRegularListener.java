/*
 * Preference click listener that opens RegularActivity through the settings activity's launch
 * helper and reports the click as handled.
 */
package talking.ring;

import android.preference.Preference;

final class SettingRegularListener implements Preference.OnPreferenceClickListener {
    
    final SettingActivity activity;
    
    SettingRegularListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.launchActivity(RegularActivity.class);
        return true;
    }
}
