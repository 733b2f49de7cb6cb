package talking.ring;

import android.preference.Preference;

import braviren.lib.dialog.FeedbackDialog;

/**
 * The feedback dialog is created on the first click and reused after that.
 */
final class SettingFeedbackClickListener implements Preference.OnPreferenceClickListener {

    final SettingActivity settingsActivity;

    SettingFeedbackClickListener(SettingActivity a) {
        settingsActivity = a;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if(settingsActivity.cleanupHelper==null)
            settingsActivity.cleanupHelper = new FeedbackDialog(settingsActivity.activityRef);

        settingsActivity.cleanupHelper.show();

        return true;
    }
}
