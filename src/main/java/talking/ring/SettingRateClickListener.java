/*
 * Opens the app's store page from a settings preference, using the application context, and always
 * reports the click as handled.
 */
package talking.ring;

import android.preference.Preference;

import braviren.lib.utils.RateHelper;

final class SettingRateClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingRateClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) { RateHelper.openStorePage(activity.appContext); return true; }
}
