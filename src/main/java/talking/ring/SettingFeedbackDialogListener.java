/*
 * Neutral button of the WiFi gate dialog: starts the activity's Facebook login, reached through
 * the SettingWiFiClickListener that built the dialog.
 */
package talking.ring;

import android.content.DialogInterface;

final class SettingFeedbackDialogListener implements DialogInterface.OnClickListener {
    final SettingWiFiClickListener parent;
    SettingFeedbackDialogListener(SettingWiFiClickListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.loginToFacebook();
    }
}
