/*
 * On a share preference click, prepares the social share manager and gives it the analytics
 * tracker, then reports the click as handled.
 */
package talking.ring;

import android.preference.Preference;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import braviren.lib.dialog.SocialShareManager;

final class SettingShareClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingShareClickListener(SettingActivity activity) { this.activity=activity; }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The manager is created on the first click and kept on the activity, so later clicks
        // reuse it and only attach the tracker again.
        if (activity.shareManager == null) activity.shareManager = new SocialShareManager(activity.activityRef);
        Tracker easyTracker = EasyTracker.getTracker();
        activity.shareManager.attachTracker(easyTracker);
        return true;
    }
}
