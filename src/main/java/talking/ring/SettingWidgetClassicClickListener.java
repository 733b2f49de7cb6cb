package talking.ring;

import android.os.Bundle;
import android.preference.Preference;

final class SettingWidgetClassicClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingWidgetClassicClickListener(SettingActivity activity) { this.activity=activity; }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS4X1", false);
        activity.launchActivity(WidgetCnfgActivity.class, bundle);
        return true;
    }
}
