package talking.ring;

import android.preference.Preference;

import braviren.lib.utils.RateHelper;

final class SettingShareClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingShareClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) { RateHelper.openStorePage(activity.appContext); return true; }
}
