/*
 * Saves the editor's bars into the ring mode and then leaves. Saving comes first, so the values
 * are stored before the activity goes back.
 */
package talking.ring;

import android.content.DialogInterface;

final class XModeSaveAndLeaveClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeSaveAndLeaveClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveBarsToRing();
        activity.superOnBackPressed();
    }
}
