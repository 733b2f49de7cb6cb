/*
 * Opens WidgetCnfgActivity with IS4X1 set to false in its bundle, the same extra that step 13 of
 * the setup sends. The click is always reported as handled.
 */
package talking.ring;

import android.os.Bundle;
import android.preference.Preference;

final class SettingWidget4x2ClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingWidget4x2ClickListener(SettingActivity activity) { this.activity=activity; }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS4X1", false);
        activity.launchActivity(WidgetCnfgActivity.class, bundle);
        return true;
    }
}
