/*
 * Gates the WiFi settings screen. Users with premium or the WiFi unlock go straight to it, and
 * everyone else gets a three-button dialog. Each button's listener keeps this object so it can
 * reach the activity.
 */
package talking.ring;

import android.app.AlertDialog;
import android.preference.Preference;

import talking.ring.check.AppSettings;

final class SettingWiFiClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;
    SettingWiFiClickListener(SettingActivity activity) { this.activity=activity; }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (AppSettings.hasPremium(activity.appContext) || AppSettings.isWifiUnlock(activity.appContext)) {
            activity.launchActivity(WiFiActivity.class);
        } else {
            final AlertDialog theAlertDialog = new AlertDialog.Builder(activity.activityRef).create();
            theAlertDialog.setTitle(R.string.app_name);
            theAlertDialog.setMessage(activity.getString(R.string.buyOrFeedback));
            // Positive buys and neutral starts the feedback login. Negative opens the WiFi screen
            // anyway, so the dialog offers options but never blocks access.
            theAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.btFbByPro), new SettingBuyDialogListener(this));
            theAlertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, activity.getString(R.string.btFbFeedback), new SettingFeedbackDialogListener(this));
            theAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.OK), new SettingWiFiDialogListener(this));
            theAlertDialog.show();
        }
        return true;
    }
}
