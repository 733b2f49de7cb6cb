/*
 * Opens the winter mode screen from settings. Without premium the screen still opens and the buy
 * prompt is shown over it, and the click is reported as handled.
 */
package talking.ring;

import android.preference.Preference;

import talking.ring.check.AppSettings;

final class SettingWinterClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingWinterClickListener(SettingActivity activity) { this.activity=activity; }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.launchActivity(WinterActivity.class);
        if (!AppSettings.hasPremium(activity.appContext)) { activity.showMessage(R.string.buyForEnable); }
        return true;
    }
}
