/*
 * Preference click listener that puts the model's hard ring mode into XModeActivity's static
 * ringMode field, then opens that activity and reports the click as handled.
 */
package talking.ring;

import android.preference.Preference;

import talking.ring.model.Model;

final class SettingHardModeListener implements Preference.OnPreferenceClickListener {
    
    final SettingActivity activity;
    
    SettingHardModeListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The static field is set before the launch so the value is already in place when
        // XModeActivity starts.
        XModeActivity.ringMode = Model.get(activity.appContext).hard;
        activity.launchActivity(XModeActivity.class);
        return true;
    }
}
