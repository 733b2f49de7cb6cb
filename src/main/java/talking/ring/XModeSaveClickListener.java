/*
 * Saves the editor's bars into the ring mode and stays on the screen, unlike the save-and-leave
 * listener.
 */
package talking.ring;

import android.content.DialogInterface;

final class XModeSaveClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeSaveClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBarsToRing();
    }
}
