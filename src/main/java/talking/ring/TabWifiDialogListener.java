/*
 * Dialog button listener that opens the WiFi screen through the tab activity; which button was
 * pressed is not checked.
 */
package talking.ring;

import android.content.DialogInterface;

final class TabWifiDialogListener implements DialogInterface.OnClickListener {
    
    final TabActivity activity;

    TabWifiDialogListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.launchActivity(WiFiActivity.class);
    }
}
