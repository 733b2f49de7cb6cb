/*
 * Negative button of the WiFi gate dialog: opens the WiFi screen even without premium or unlock,
 * through the activity of the SettingWiFiClickListener that built the dialog.
 */
package talking.ring;

import android.content.DialogInterface;

final class SettingWiFiDialogListener implements DialogInterface.OnClickListener {
    final SettingWiFiClickListener parent;

    SettingWiFiDialogListener(SettingWiFiClickListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.launchActivity(WiFiActivity.class);
    }
}
