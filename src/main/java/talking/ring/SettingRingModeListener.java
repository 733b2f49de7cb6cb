package talking.ring;

import android.preference.Preference;

import talking.ring.model.Model;
import talking.ring.picker.MainModePicker;

/**
 * Preference click listener that shows the main mode picker with the current main ring mode type
 * preselected; the picker reports its choice to the activity's mode handler.
 */
final class SettingRingModeListener implements Preference.OnPreferenceClickListener {
    
    final SettingActivity activity;
    
    SettingRingModeListener(SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The picker is built on the first click and kept in the activity's field, so later clicks
        // reuse the same instance.
        if (activity.modePicker == null) {
            activity.modePicker = new MainModePicker(activity.activityRef, activity.modeHandler);
        }
        
        activity.modePicker.show(Model.get(activity.appContext).main.ringMode.type);
            
        return true;
    }
}
