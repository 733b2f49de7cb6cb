/*
 * Settings preference handler that opens the notification screen and returns true to mark the
 * click as handled.
 */
package talking.ring;

import android.preference.Preference;

final class SettingNotifClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingNotifClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) { activity.launchActivity(NotifActivity.class); return true; }
}
