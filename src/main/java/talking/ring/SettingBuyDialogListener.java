/*
 * Positive button of the WiFi gate dialog: opens the purchase screen through the activity of the
 * SettingWiFiClickListener that built the dialog.
 */
package talking.ring;

import android.content.DialogInterface;

final class SettingBuyDialogListener implements DialogInterface.OnClickListener {
    final SettingWiFiClickListener parent;
    SettingBuyDialogListener(SettingWiFiClickListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.launchActivity(BuyActivity.class);
    }
}
