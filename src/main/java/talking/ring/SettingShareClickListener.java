package talking.ring;

import android.preference.Preference;

import braviren.lib.share.ShareHelper;

final class SettingShareClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingShareClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) { ShareHelper.share(activity.appContext); return true; }
}
