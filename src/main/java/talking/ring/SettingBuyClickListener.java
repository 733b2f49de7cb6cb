/*
 * Settings preference handler that opens the purchase screen and returns true to mark the click as
 * handled.
 */
package talking.ring;

import android.preference.Preference;

final class SettingBuyClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingBuyClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) { activity.launchActivity(BuyActivity.class); return true; }
}
