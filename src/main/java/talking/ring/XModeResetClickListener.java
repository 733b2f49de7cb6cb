/*
 * Restores the mode editor's defaults through resetToDefaults for any button index, without
 * leaving the screen.
 */
package talking.ring;

import android.content.DialogInterface;

final class XModeResetClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeResetClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetToDefaults();
    }
}
