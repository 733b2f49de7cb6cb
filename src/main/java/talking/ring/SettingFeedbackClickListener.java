/*
 * Shows the feedback dialog from a settings preference, keeping it in the activity's
 * feedbackDialog field.
 */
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
        // Setting feedbackDialog back to null makes the next click build a fresh dialog from
        // activityRef.
        if(settingsActivity.feedbackDialog==null)
            settingsActivity.feedbackDialog = new FeedbackDialog(settingsActivity.activityRef);

        settingsActivity.feedbackDialog.show();

        return true;
    }
}
