/*
 * Preference click listener that opens TempModeActivity through the settings activity's launch
 * helper and reports the click as handled.
 */
package talking.ring;

import android.preference.Preference;

final class SettingTempModeListener implements Preference.OnPreferenceClickListener {
    
    final SettingActivity activity;
    
    SettingTempModeListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.launchActivity(TempModeActivity.class);
        return true;
    }
}
