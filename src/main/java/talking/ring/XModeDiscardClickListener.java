/*
 * Leaves the mode editor without saving by calling superOnBackPressed directly, whichever dialog
 * button was pressed.
 */
package talking.ring;

import android.content.DialogInterface;

final class XModeDiscardClickListener implements DialogInterface.OnClickListener {
    final XModeActivity activity;
    XModeDiscardClickListener(XModeActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.superOnBackPressed();
    }
}
